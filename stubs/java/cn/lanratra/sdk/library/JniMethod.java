/*
 * Stand-in for the beauty SDK's native library, which can't be had here: it refuses every key.
 */
package cn.lanratra.sdk.library;

import android.content.Context;

public class JniMethod {

    /** The native library's answer to a key it does not accept. */
    public static final int KEY_REFUSED = -1;

    public static int init(String encryptKey, Context context, String initParam) {
        return KEY_REFUSED;
    }
}
