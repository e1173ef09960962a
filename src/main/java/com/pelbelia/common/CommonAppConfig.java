/*
 * Reads and writes the login state in SpUtil on every call and keeps no cached copy, so a value
 * changed in SpUtil shows up at once. setLoginInfo stores the uid, the token and the user JSON
 * together, and clearLoginInfo stores null in all three.
 */
package com.pelbelia.common;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.SpUtil;

/**
 * The logged-in user's uid, token and user, kept in SpUtil.
 */
public class CommonAppConfig {

    private static final String UID = "uid";
    private static final String TOKEN = "token";
    private static final String USER_INFO = "userInfo";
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

    /**
     * Location values are read under their own keys; this class only reads them and never writes
     * them.
     */
    public String getLat() {
        return SpUtil.getInstance().getStringValue("lat");
    }

    public String getLng() {
        return SpUtil.getInstance().getStringValue("lng");
    }

    public String getCity() {
        return SpUtil.getInstance().getStringValue("city");
    }

    /**
     * A user counts as logged in only when both uid and token are non-null, so a cleared login
     * reports false.
     */
    public boolean isLogin() {
        return getUid() != null && getToken() != null;
    }

    public UserBean getUserBean() {
        // Parses the stored JSON anew on each call, so every caller gets a new UserBean; returns
        // null when nothing is stored.
        String userInfo = SpUtil.getInstance().getStringValue(USER_INFO);
        return userInfo == null ? null : JSON.parseObject(userInfo, UserBean.class);
    }

    public void setLoginInfo(String uid, String token, String userInfo) {
        SpUtil.getInstance().setStringValue(UID, uid);
        SpUtil.getInstance().setStringValue(TOKEN, token);
        SpUtil.getInstance().setStringValue(USER_INFO, userInfo);
    }

    public void clearLoginInfo() {
        setLoginInfo(null, null, null);
    }
}
