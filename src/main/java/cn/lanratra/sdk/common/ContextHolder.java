/*
 * Keeps one process-wide Context set by init; getContext returns null until init has been called.
 */
package cn.lanratra.sdk.common;

import android.content.Context;

public class ContextHolder {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
