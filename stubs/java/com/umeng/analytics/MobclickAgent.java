/*
 * Stand-in for Umeng's analytics SDK, an outside service: records nothing, logs the call.
 */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    public static void onProfileSignOff() {
        Log.i("MobclickAgent", "onProfileSignOff");
    }
}
