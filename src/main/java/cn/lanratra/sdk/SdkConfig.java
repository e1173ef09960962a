/*
 * Holds SDK settings in mutable static fields and builds resource directories under the app's
 * private files directory, one directory per resource kind.
 */
package cn.lanratra.sdk;

import android.content.Context;

/**
 * SDK settings: download URLs (set by the app or by the licence answer), the licence server's
 * URL, logging and the local resource paths.
 */
public class SdkConfig {

    public static String stickerThumbUrl = "";
    public static String stickerUrl = "";
    public static String giftThumbUrl = "";
    public static String giftUrl = "";
    public static String watermarkThumbUrl = "";
    public static String watermarkUrl = "";
    public static String authUrl = "http://backend.example/tisdk/auth";
    public static boolean logEnabled = false;

    /**
     * The init parameter is the model directory's path.
     */
    public static String getInitParam(Context context) {
        return getModelPath(context);
    }

    public static String getModelPath(Context context) {
        return getPath(context, "model");
    }

    public static String getStickerPath(Context context) {
        return getPath(context, "sticker");
    }

    public static String getGiftPath(Context context) {
        return getPath(context, "gift");
    }

    public static String getWatermarkPath(Context context) {
        return getPath(context, "watermark");
    }

    /**
     * Joins the files directory with tisdk and the kind, so "sticker" gives
     * <filesDir>/tisdk/sticker; nothing here creates the directory.
     */
    private static String getPath(Context context, String name) {
        return context.getFilesDir().getAbsolutePath() + "/tisdk/" + name;
    }
}
