/*
 * Stand-in for the IM service's client SDK, which can't be had here: one signed-in user and
 * its conversations, in memory.
 */
package cn.jpush.im.android.api;

public class JMessageClient {

    private static String sMyUid;

    public static synchronized void login(String uid) {
        sMyUid = uid;
    }

    public static synchronized void logout() {
        sMyUid = null;
    }

    /** The signed-in user's uid, null when signed out. */
    public static synchronized String getMyUid() {
        return sMyUid;
    }
}
