package com.pelbelia.jpush.utils;

import cn.jpush.im.android.api.JMessageClient;

/**
 * The app's side of the IM client.
 */
public class ImMessageUtil {

    private static final ImMessageUtil sInstance = new ImMessageUtil();

    public static ImMessageUtil getInstance() {
        return sInstance;
    }

    public void loginImClient(String uid) {
        JMessageClient.login(uid);
    }

    public void logoutEMClient() {
        JMessageClient.logout();
    }
}
