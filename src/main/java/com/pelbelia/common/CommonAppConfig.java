package com.pelbelia.common;

import com.pelbelia.common.utils.SpUtil;

/**
 * The logged-in user's uid and token, kept in SpUtil.
 */
public class CommonAppConfig {

    private static final String UID = "uid";
    private static final String TOKEN = "token";
    private static final CommonAppConfig sInstance = new CommonAppConfig();

    public static CommonAppConfig getInstance() {
        return sInstance;
    }

    public String getUid() {
        return SpUtil.getInstance().getStringValue(UID);
    }

    public String getToken() {
        return SpUtil.getInstance().getStringValue(TOKEN);
    }

    public String getLat() {
        return SpUtil.getInstance().getStringValue("lat");
    }

    public String getLng() {
        return SpUtil.getInstance().getStringValue("lng");
    }

    public String getCity() {
        return SpUtil.getInstance().getStringValue("city");
    }

    public boolean isLogin() {
        return getUid() != null && getToken() != null;
    }
}
