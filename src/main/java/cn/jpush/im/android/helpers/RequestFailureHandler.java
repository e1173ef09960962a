/*
 * Logs a fixed warning when a request fails; no details of the failure are passed in.
 */
package cn.jpush.im.android.helpers;

import android.util.Log;

public class RequestFailureHandler {

    public static void onRequestFailed() {
        Log.w("RequestFailureHandler", "request failed");
    }
}
