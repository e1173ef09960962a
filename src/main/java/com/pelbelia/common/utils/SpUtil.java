/*
 * One shared instance reads and writes string values in the private preferences file named
 * "SharedPreferences", which is fetched from the application context on each call.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelia.common.CommonAppContext;

/**
 * String settings of the app, kept in its SharedPreferences.
 */
public class SpUtil {

    private static final SpUtil sInstance = new SpUtil();

    public static SpUtil getInstance() {
        return sInstance;
    }

    private SharedPreferences getPreferences() {
        return CommonAppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        // Returns null for a key that was never set.
        return getPreferences().getString(key, null);
    }

    public void setStringValue(String key, String value) {
        // apply saves in the background, and the new value can be read at once.
        getPreferences().edit().putString(key, value).apply();
    }
}
