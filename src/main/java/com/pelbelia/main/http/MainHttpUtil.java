/*
 * Static wrappers that build GET requests on the shared HttpClient. Each call names a service and
 * a tag (the second argument to get), adds parameters and runs the given callback. cancel(tag)
 * stops requests by that tag, so screens cancel with the same string the call uses. Every call
 * except login also sends the stored uid and token.
 */
package com.pelbelia.main.http;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

public class MainHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 手机号登录
     */
    public static void login(String phone, String pwd, String area, HttpCallback callback) {
        // Tagged "userLogin"; sends phone, password and area code without uid or token.
        HttpClient.getInstance().get("Login.userLogin", "userLogin")
                .params("mobile", phone)
                .params("pass", pwd)
                .params("area", area)
                .execute(callback);
    }

    /**
     * 充值记录
     */
    public static void getRechargeList(int type, int p, HttpCallback callback) {
        // p is the page number CommonRefreshView passes in, and type selects which records are
        // listed.
        HttpClient.getInstance().get("Charge.getRechargeList", "getRechargeList")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("type", type)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 黑名单
     */
    public static void getBlackList(int p, HttpCallback callback) {
        HttpClient.getInstance().get("User.getBlackList", "getBlackList")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("p", p)
                .execute(callback);
    }

    /**
     * 钻石明细 (User.getCoinRecord) 或提现明细 (User.getCashRecord)
     */
    public static void getRecord(String service, int p, HttpCallback callback) {
        // The service name doubles as the tag, so cancel(service) stops this request.
        HttpClient.getInstance().get(service, service)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("p", p)
                .execute(callback);
    }
}
