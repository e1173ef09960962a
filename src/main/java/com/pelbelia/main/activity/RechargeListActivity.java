/*
 * Shows a paged list of recharge records of one type, passed in the Intent. main() reads the type,
 * builds a two-line adapter and hands CommonRefreshView a DataHelper. Its loadData asks
 * MainHttpUtil.getRechargeList for page p, and its processData turns the reply into RechargeBean
 * objects. initData starts the first load. onDestroy cancels by the same "getRechargeList" tag the
 * request uses.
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
import com.pelbelia.common.bean.RechargeBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 充值记录
 */
public class RechargeListActivity extends AbsActivity {

    /**
     * Record type, read once from the "type" extra and sent with every page request.
     */
    private int mType;

    /**
     * The type is stored under the "type" key that main() reads back.
     */
    public static void forward(Context context, int type) {
        context.startActivity(new Intent(context, RechargeListActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        // Reuses the activity_fans layout, of which main() only needs the refreshView.
        return R.layout.activity_fans;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.recharge_list));
        // Falls back to 0 when the extra is missing.
        mType = getIntent().getIntExtra("type", 0);
        CommonRefreshView refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        final RefreshAdapter<RechargeBean> adapter = new TwoLineAdapter<RechargeBean>(mContext) {
            @Override
            protected String getLine1(RechargeBean bean) {
                // First row line: type name, amount and state, separated by two spaces.
                return bean.getTypeName() + "  " + bean.getMoney() + "  " + bean.getStateName();
            }

            @Override
            protected String getLine2(RechargeBean bean) {
                return bean.getNumber() + "  " + bean.getDate();
            }
        };
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<RechargeBean>() {
            @Override
            public RefreshAdapter<RechargeBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getRechargeList(mType, p, callback);
            }

            @Override
            public List<RechargeBean> processData(String[] info) {
                // info holds one JSON object text per record, and Arrays.toString joins them into
                // one JSON array. For example, the texts {"a":1} and {"a":2} become [{"a":1},
                // {"a":2}], which parses to two beans.
                return JSON.parseArray(Arrays.toString(info), RechargeBean.class);
            }
        });
        refreshView.initData();
    }

    @Override
    protected void onDestroy() {
        // This tag matches the second argument getRechargeList passes to HttpClient.get, so it
        // stops that request.
        MainHttpUtil.cancel("getRechargeList");
        super.onDestroy();
    }
}
