/*
 * Lists the user's posts, content above add time, in a CommonRefreshView: the data helper supplies
 * the adapter, loads page p through PostHttpUtil and turns each answer's info into PostBean items.
 * The list request is cancelled by its tag when the screen is destroyed.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.adapter.TwoLineAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.PostBean;
import com.pelbelia.main.http.PostHttpConsts;
import com.pelbelia.main.http.PostHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 我的发布
 */
public class MyPostActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MyPostActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.my_post));
        CommonRefreshView refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        final RefreshAdapter<PostBean> adapter = new TwoLineAdapter<PostBean>(mContext) {
            @Override
            protected String getLine1(PostBean bean) {
                return bean.getContent();
            }

            @Override
            protected String getLine2(PostBean bean) {
                return bean.getAddtime();
            }
        };
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<PostBean>() {
            @Override
            public RefreshAdapter<PostBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                PostHttpUtil.getMyPostList(p, callback);
            }

            @Override
            public List<PostBean> processData(String[] info) {
                // Arrays.toString joins the JSON texts into one JSON array: the items
                // {"content":"a"} and {"content":"b"} become [{"content":"a"}, {"content":"b"}],
                // which parses into two PostBeans; an empty info gives "[]" and so an empty list.
                return JSON.parseArray(Arrays.toString(info), PostBean.class);
            }
        });
        refreshView.initData();
    }

    @Override
    protected void onDestroy() {
        // Drops any list request still in flight under the GET_MY_POST_LIST tag when the screen
        // closes.
        PostHttpUtil.cancel(PostHttpConsts.GET_MY_POST_LIST);
        super.onDestroy();
    }
}
