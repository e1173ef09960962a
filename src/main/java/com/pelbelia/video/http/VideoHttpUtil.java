/*
 * Static wrappers for the hot-up requests on the shared HttpClient. Each sends the stored uid and
 * token and carries a tag that cancel(tag) stops. getHotUpInfo fetches the choices and balance,
 * and getHotUpCoinPay pays from the balance.
 */
package com.pelbelia.video.http;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

public class VideoHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 上热门的金额、时长、支付方式和余额
     */
    public static void getHotUpInfo(HttpCallback callback) {
        // The tag "getHotUpInfo" differs from the service name, so cancelling needs the tag.
        HttpClient.getInstance().get("Popular.getInfo", "getHotUpInfo")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(callback);
    }

    /**
     * 余额支付上热门
     */
    public static void getHotUpCoinPay(String videoId, long length, long money, HttpCallback callback) {
        // Tagged "getHotUpCoinPay"; sends the video id with the chosen length and money as
        // numbers.
        HttpClient.getInstance().get("Popular.balancePay", "getHotUpCoinPay")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("videoid", videoId)
                .params("length", length)
                .params("money", money)
                .execute(callback);
    }
}
