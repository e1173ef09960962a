/*
 * Logs the user out by clearing stored login info, logging out of the IM client, then signing off
 * the Umeng analytics profile.
 */
package com.pelbelia.main.utils;

import com.umeng.analytics.MobclickAgent;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.jpush.utils.ImMessageUtil;

public class LoginUtil {
    public static void logout() {
        CommonAppConfig.getInstance().clearLoginInfo();
        ImMessageUtil.getInstance().logoutEMClient();
        //友盟统计退出登录
        MobclickAgent.onProfileSignOff();
    }
}
