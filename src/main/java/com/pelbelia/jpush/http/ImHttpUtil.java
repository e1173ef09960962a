/*
 * Sends the toggle-block request for a user, with the saved uid and token and the tag "setBlack",
 * and turns the answer into a BlackEvent on EventBus instead of a direct callback.
 */
package com.pelbelia.jpush.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.jpush.event.BlackEvent;

import org.greenrobot.eventbus.EventBus;

public class ImHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 拉黑或解除拉黑，结果以BlackEvent发出
     */
    public static void setBlack(final String touid) {
        HttpClient.getInstance().get("User.setBlack", "setBlack")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("touid", touid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            // isblack from info[0] becomes the event's black value; fastjson's
                            // getIntValue gives 0 when the key is missing.
                            EventBus.getDefault().post(new BlackEvent(touid, JSON.parseObject(info[0]).getIntValue("isblack")));
                        } else {
                            // A nonzero code or an empty info only shows the server's msg, and no
                            // event is posted.
                            ToastUtil.show(msg);
                        }
                    }
                });
    }
}
