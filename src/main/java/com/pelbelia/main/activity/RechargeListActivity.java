package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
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

    private int mType;

    public static void forward(Context context, int type) {
        context.startActivity(new Intent(context, RechargeListActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.recharge_list));
        mType = getIntent().getIntExtra("type", 0);
        CommonRefreshView refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_empty_recharge_vip);
        final RefreshAdapter<RechargeBean> adapter = new RefreshAdapter<RechargeBean>(mContext) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(mInflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                RechargeBean bean = mList.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(bean.getTypeName() + "  " + bean.getMoney() + "  " + bean.getStateName());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(bean.getNumber() + "  " + bean.getDate());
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
                return JSON.parseArray(Arrays.toString(info), RechargeBean.class);
            }

            @Override
            public void onRefreshSuccess(List<RechargeBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<RechargeBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        refreshView.initData();
    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("getRechargeList");
        super.onDestroy();
    }
}
