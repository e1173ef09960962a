/*
 * Shows a selectable list of area codes read from a bundled raw JSON resource and hands the chosen
 * code back to the calling screen. The refresh view asks the DataHelper for its adapter. loadData
 * then reads the resource synchronously and passes it to the callback as a one-element array,
 * which processData parses into MobileAreaBean items. Tapping a row ends the activity with that
 * bean's code as its result.
 */
package com.pelbelia.main.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.AreaAdapter;
import com.pelbelia.main.bean.MobileAreaBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AreaActivity extends AbsActivity {

    private CommonRefreshView mRefreshView;
    /**
     * Created on the refresh view's first adapter request and reused afterwards, so the click
     * listener is attached once.
     */
    private AreaAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void main() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        setTitle("Select the area code");
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<MobileAreaBean>() {
            @Override
            public RefreshAdapter<MobileAreaBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new AreaAdapter(mContext);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<MobileAreaBean>() {
                        @Override
                        public void onItemClick(MobileAreaBean bean, int position) {
                            Intent intent = new Intent();
                            intent.putExtra("code", bean.getCode());
                            // The caller reads the selection from result code 100 and the "code"
                            // extra.
                            setResult(100, intent);
                            finish();
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is not used: the whole list arrives in one call, with code 0,
                // an empty message and the JSON text as info[0].
                callback.onSuccess(0,"",new String[]{getAreaJson()});
            }

            @Override
            public List<MobileAreaBean> processData(String[] info) {
                // Expects info[0] to hold a JSON array whose elements map onto MobileAreaBean.
                return JSON.parseArray(info[0],MobileAreaBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MobileAreaBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MobileAreaBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

        });
        mRefreshView.initData();
    }

    /**
     * Copies the raw resource into memory in 512-byte chunks until read returns -1, then decodes
     * the bytes with the platform default charset. If reading throws, the stack trace is printed
     * and null is returned.
     */
    private String getAreaJson(){
        String result = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.areas);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int readLength = -1;
            while((readLength=is.read(buffer)) != -1){
                bos.write(buffer, 0, readLength);
            }
            bos.close();
            is.close();
            result=bos.toString();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
