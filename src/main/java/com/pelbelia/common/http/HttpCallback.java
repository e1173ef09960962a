/*
 * Base callback for HttpClient requests: convertResponse turns the body into a JsonBean, onSuccess
 * checks it and calls the three-argument onSuccess, and any bad answer or network error ends in a
 * load-failure toast.
 */
package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.pelbelia.common.R;
import com.pelbelia.common.utils.ToastUtil;

/**
 * Parses the answer into JsonBean and hands data.code, data.msg and data.info to
 * onSuccess(code, msg, info), from the network or from the cache.
 */
public abstract class HttpCallback extends AbsCallback<JsonBean> {

    public abstract void onSuccess(int code, String msg, String[] info);

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        return JSON.parseObject(response.body().string(), JsonBean.class);
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        // Passes only when ret is 200 and data exists; a null info becomes an empty array, so
        // subclasses may test info.length without a null check.
        if (bean != null && bean.getRet() == 200 && bean.getData() != null) {
            JsonBean.Data data = bean.getData();
            onSuccess(data.getCode(), data.getMsg(), data.getInfo() == null ? new String[0] : data.getInfo());
        } else {
            // The error response carries the bean's msg, but onError below shows only the generic
            // load_failure toast.
            onError(Response.<JsonBean>error(new IllegalStateException(bean == null ? null : bean.getMsg())));
        }
    }

    @Override
    public void onCacheSuccess(Response<JsonBean> response) {
        onSuccess(response);
    }

    @Override
    public void onError(Response<JsonBean> response) {
        ToastUtil.show(R.string.load_failure);
    }
}
