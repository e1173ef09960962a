/*
 * Runs a payment in two steps: an order request to the server service set for Alipay or WeChat,
 * then the matching SDK call with that order. The setters must be called before pay, since both
 * steps read their fields. The outcome reaches PayCallback through onResult, and release clears
 * both the activity and the callback so late results are dropped.
 */
package com.pelbelia.common.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Asks the server for an order, then hands it to Alipay ("ali") or WeChat ("wx").
 */
public class PayPresenter {

    private Activity mActivity;
    private String mAliPartner;
    private String mAliSellerId;
    private String mAliPrivateKey;
    private String mWxAppID;
    private String mServiceNameAli;
    private String mServiceNameWx;
    private String mAliCallbackUrl;
    private PayCallback mPayCallback;

    public PayPresenter(Activity activity) {
        mActivity = activity;
    }

    public void setAliPartner(String aliPartner) {
        mAliPartner = aliPartner;
    }

    public void setAliSellerId(String aliSellerId) {
        mAliSellerId = aliSellerId;
    }

    public void setAliPrivateKey(String aliPrivateKey) {
        mAliPrivateKey = aliPrivateKey;
    }

    public void setWxAppID(String wxAppID) {
        mWxAppID = wxAppID;
    }

    public void setServiceNameAli(String serviceNameAli) {
        mServiceNameAli = serviceNameAli;
    }

    public void setServiceNameWx(String serviceNameWx) {
        mServiceNameWx = serviceNameWx;
    }

    public void setAliCallbackUrl(String aliCallbackUrl) {
        mAliCallbackUrl = aliCallbackUrl;
    }

    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }

    /**
     * orderParams ("&uid=...&money=...") is appended to the order service's name.
     */
    public void pay(final String payType, final String money, final String goodsName, String orderParams) {
        // Any payType other than "ali" takes the WeChat path.
        final boolean ali = "ali".equals(payType);
        // The service name and orderParams are joined into one string that HttpClient puts after
        // "service=", so service S with "&uid=1&money=6" gives the query
        // "service=S&uid=1&money=6"; the request is tagged "GetVipOrder".
        HttpClient.getInstance().get(StringUtil.contact(ali ? mServiceNameAli : mServiceNameWx, orderParams), "GetVipOrder")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // A nonzero code or an empty info stops here with the server's msg, and
                        // mPayCallback is not called.
                        if (code != 0 || info.length == 0) {
                            ToastUtil.show(msg);
                            return;
                        }
                        // info[0] is the order as JSON text; the Alipay path needs only its
                        // orderid, while the WeChat path reads six of its fields.
                        JSONObject order = JSON.parseObject(info[0]);
                        if (ali) {
                            aliPay(order.getString("orderid"), money, goodsName);
                        } else {
                            wxPay(order);
                        }
                    }
                });
    }

    private void aliPay(String orderId, String money, String goodsName) {
        // mActivity is null after release, so the payment is dropped without a callback.
        if (mActivity == null) {
            return;
        }
        // Builds the order as key="value" pairs joined by &, in the order partner, seller_id,
        // out_trade_no, subject, total_fee, notify_url.
        final String orderInfo = StringUtil.contact("partner=\"", mAliPartner, "\"&seller_id=\"", mAliSellerId,
                "\"&out_trade_no=\"", orderId, "\"&subject=\"", goodsName, "\"&total_fee=\"", money,
                "\"&notify_url=\"", mAliCallbackUrl, "\"");
        final PayTask payTask = new PayTask(mActivity);
        final Handler handler = new Handler(Looper.getMainLooper());
        // payV2 blocks until the payment ends, so it runs on a new thread, and the result is
        // posted to the main looper, where onResult and the callback run.
        new Thread(() -> {
            Map<String, String> result = payTask.payV2(orderInfo, true);
            // Only a resultStatus of "9000" counts as paid; any other status, or none, is reported
            // as failed.
            final boolean paid = "9000".equals(result.get("resultStatus"));
            handler.post(() -> onResult(paid));
        }).start();
    }

    private void wxPay(JSONObject order) {
        if (mActivity == null) {
            return;
        }
        PayReq req = new PayReq();
        req.appId = mWxAppID;
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.packageValue = order.getString("package");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.sign = order.getString("sign");
        // The callback gets sendReq's boolean at once, not a later payment result.
        onResult(WXAPIFactory.createWXAPI(mActivity, mWxAppID).sendReq(req));
    }

    private void onResult(boolean paid) {
        // With no callback set, or after release, the result is dropped.
        if (mPayCallback == null) {
            return;
        }
        if (paid) {
            mPayCallback.onSuccess();
        } else {
            mPayCallback.onFailed();
        }
    }

    public void release() {
        mActivity = null;
        mPayCallback = null;
    }
}
