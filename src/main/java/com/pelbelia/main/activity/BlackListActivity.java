/*
 * Lists blacklisted users page by page and keeps that list in step with blacklist changes. Pages
 * come from MainHttpUtil.getBlackList, and processData joins the returned strings into one JSON
 * array text before parsing. Removing a row in the adapter only sends ImHttpUtil.setBlack. Rows
 * leave the list when a BlackEvent with black 0 arrives on the main thread. The EventBus
 * registration made in main is undone in onDestroy.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.jpush.event.BlackEvent;
import com.pelbelia.jpush.http.ImHttpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.BlackListAdapter;
import com.pelbelia.main.bean.BlackListBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlackListActivity extends AbsActivity implements BlackListAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    private BlackListAdapter mAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, BlackListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.black_list));
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<BlackListBean>() {
            @Override
            public RefreshAdapter<BlackListBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new BlackListAdapter(mContext);
                    mAdapter.setActionListener(BlackListActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getBlackList(p, callback);
            }

            @Override
            public List<BlackListBean> processData(String[] info) {
               // Arrays.toString wraps the elements in brackets separated by ", ". When each
               // element is an object text such as {"id":"1"}, the result reads as a JSON array of
               // those objects.
               return JSON.parseArray(Arrays.toString(info),BlackListBean.class);
            }

            @Override
            public void onRefreshSuccess(List<BlackListBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<BlackListBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.initData();
        // Registered after initData. From here on, BlackEvents reach onBlackEvent until onDestroy
        // unregisters this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemRemoved(BlackListBean bean) {
        ImHttpUtil.setBlack(bean.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackEvent(BlackEvent e) {
        if (mAdapter != null) {
            // Only black equal to 0 is handled; any other value leaves the list as it is.
            if (e.getBlack() == 0) {
                mAdapter.removeItem(e.getToUid());
                List<BlackListBean> list = mAdapter.getList();
                // When removing the last row leaves an empty, non-null list, the empty view is
                // shown instead of a blank list.
                if (list != null && list.size() == 0) {
                    if (mRefreshView != null) {
                        mRefreshView.showEmpty();
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Passes the names "getBlackList" and "setBlack" to the cancel methods of the two HTTP
        // utilities before the base class tears down.
        MainHttpUtil.cancel("getBlackList");
        ImHttpUtil.cancel("setBlack");
        super.onDestroy();
    }
}
