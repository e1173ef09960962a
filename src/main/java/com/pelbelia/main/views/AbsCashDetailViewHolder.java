/*
 * Base for wallet record pages that differ only in the service they query. init() sets up a
 * vertical CommonRefreshView with a two-line adapter over raw JSONObject records. Its DataHelper
 * fetches page p through MainHttpUtil.getRecord(getService(), p). loadData() triggers the first
 * fetch, so init must have run first, as addToParent does.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.adapter.TwoLineAdapter;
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

    /**
     * Assigned in init(); null until then.
     */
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
        final RefreshAdapter<JSONObject> adapter = new TwoLineAdapter<JSONObject>(mContext) {
            @Override
            protected String getLine1(JSONObject record) {
                // First line joins the record's "title" and "amount" with two spaces; a missing
                // key appears as "null" in the text.
                return record.getString("title") + "  " + record.getString("amount");
            }

            @Override
            protected String getLine2(JSONObject record) {
                return record.getString("addtime");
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
                // Records stay JSONObjects, so no bean class is needed. Arrays.toString joins the
                // reply texts into one JSON array before parsing.
                return JSON.parseArray(Arrays.toString(info), JSONObject.class);
            }
        });
    }

    @Override
    public void loadData() {
        // Relies on init() having set mRefreshView.
        mRefreshView.initData();
    }
}
