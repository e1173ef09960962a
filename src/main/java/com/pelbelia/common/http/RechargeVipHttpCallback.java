/*
 * Callback for the VIP info call: it parses the body into a JsonBean and passes all six data
 * fields, including vip, switchs and paySite, to the six-argument onSuccess; a missing data block
 * or a network error shows a load-failure toast.
 */
package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.pelbelia.common.R;
import com.pelbelia.common.utils.ToastUtil;

/**
 * The VIP info answer: data's code, msg and info plus its vip packages, switchs and paySite.
 */
public abstract class RechargeVipHttpCallback extends AbsCallback<JsonBean> {

    public abstract void onSuccess(int code, String msg, String[] info, String[] vip, String switchs, String paySite);

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        return JSON.parseObject(response.body().string(), JsonBean.class);
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean.Data data = response.body().getData();
        // Unlike HttpCallback, ret is not checked here, and a missing info reaches onSuccess as
        // null.
        if (data == null) {
            onError(response);
            return;
        }
        onSuccess(data.getCode(), data.getMsg(), data.getInfo(), data.getVip(), data.getSwitchs(), data.getPaySite());
    }

    @Override
    public void onError(Response<JsonBean> response) {
        ToastUtil.show(R.string.load_failure);
    }
}
