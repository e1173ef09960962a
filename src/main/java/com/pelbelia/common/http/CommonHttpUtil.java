/*
 * Static entry points for common server calls; getVipInfoList sends the saved uid and token to
 * Vip.getVipInfo under the tag "getVipsInfo", which cancel(tag) can later abort.
 */
package com.pelbelia.common.http;

import com.pelbelia.common.CommonAppConfig;

public class CommonHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * VIP套餐与用户VIP信息
     */
    public static void getVipInfoList(RechargeVipHttpCallback callback) {
        HttpClient.getInstance().get("Vip.getVipInfo", "getVipsInfo")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(callback);
    }
}
