package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * One page of the wallet details: the records that getService() answers.
 */
public abstract class AbsCashDetailViewHolder extends AbsMainViewHolder {

    private CommonRefreshView mRefreshView;

    public AbsCashDetailViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    protected abstract String getService();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    public void init() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        final RefreshAdapter<JSONObject> adapter = new RefreshAdapter<JSONObject>(mContext) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(mInflater.inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                JSONObject record = mList.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(record.getString("title") + "  " + record.getString("amount"));
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(record.getString("addtime"));
            }
        };
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<JSONObject>() {
            @Override
            public RefreshAdapter<JSONObject> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getRecord(getService(), p, callback);
            }

            @Override
            public List<JSONObject> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), JSONObject.class);
            }

            @Override
            public void onRefreshSuccess(List<JSONObject> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<JSONObject> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }

    @Override
    public void loadData() {
        mRefreshView.initData();
    }
}
