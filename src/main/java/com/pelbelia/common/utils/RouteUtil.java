/*
 * Starts the login screen by its class name from the application context.
 */
package com.pelbelia.common.utils;

import android.content.Intent;

import com.pelbelia.common.CommonAppContext;

public class RouteUtil {

    private static final String LOGIN_ACTIVITY = "com.pelbelia.main.activity.LoginActivity";

    /**
     * Opens the login screen.
     */
    public static void forwardLogin(boolean showTip) {
        Intent intent = new Intent();
        intent.setClassName(CommonAppContext.sInstance, LOGIN_ACTIVITY);
        // Needed because the start comes from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonAppContext.sInstance.startActivity(intent);
    }
}
