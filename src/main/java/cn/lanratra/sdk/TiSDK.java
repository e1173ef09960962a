/*
 * Singleton entry point that initializes a native library after authenticating a key, and holds
 * the SDK's download addresses. Both init overloads store the application context and ask
 * AuthClient to check the key. On response code 10001 they copy the auth result's URLs into
 * SdkConfig fields that are still empty, post an empty-string notification to observers, and call
 * JniMethod.init with the returned encrypt key. Any other code sets status -102 without native
 * init. A JSON error or a network failure falls back to native init with a null key. initOffline
 * skips authentication, and the setters write SdkConfig directly.
 */
package cn.lanratra.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.lanratra.sdk.bean.InitStatus;
import cn.lanratra.sdk.common.ContextHolder;
import cn.lanratra.sdk.common.SdkObservable;
import cn.lanratra.sdk.library.JniMethod;
import cn.lanratra.sdk.net.AuthResult;

import com.google.gson.Gson;

import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 管理类
 */
public class TiSDK {

    /**
     * 初始化状态回调
     */
    @Keep
    public interface TiInitCallback {

        /**
         * 初始化回调
         */
        void finish(InitStatus initStatus);
    }

    //成员变量
    private final String tag = "TiSDK";
    /**
     * The instance keeps a Context, but every init method stores the application context rather
     * than the one passed in.
     */
    @SuppressLint("StaticFieldLeak")
    private static TiSDK instance = new TiSDK();
    /**
     * One InitStatus object is shared and updated in place by every init call, so a reference
     * obtained earlier shows later results.
     */
    private InitStatus initStatus = new InitStatus();
    private Context context;
    private SdkObservable observable = new SdkObservable();
    /**
     * Handler() binds to the looper of the thread that creates it; because instance is built in
     * the static initializer, that is the thread that first loads TiSDK, and observer
     * notifications run there.
     */
    private Handler handler = new Handler();

    private TiSDK() {
    }

    public Context getContext() {
        return context;
    }

    @Keep
    public static void addObserver(Observer observer) {
        // Observers registered here receive the notification posted after a successful
        // authentication.
        instance.observable.addObserver(observer);
    }

    public static TiSDK getInstance() {
        return instance;
    }

    @Keep
    public static void init(@NonNull final String key, @NonNull Context context) {
        instance.context = context.getApplicationContext();
        ContextHolder.init(instance.context);
        cn.lanratra.sdk.net.AuthClient.getInstance().auth(key, new cn.lanratra.sdk.net.AuthClient.Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // Any code other than 10001 counts as a rejected key: status -102 is set and
                    // the native library is not initialized on this branch.
                    if (jsonObject.getInt("code") != 10001) {
                        instance.initStatus.setCode(-102);
                    } else {
                        final String body = jsonObject.getString("body");
                        AuthResult authResult = new Gson().fromJson(body, AuthResult.class);
                        // Each address is taken from the auth result only while it is still empty,
                        // so a value set earlier through a setter wins.
                        if (SdkConfig.stickerThumbUrl.isEmpty()) {
                            SdkConfig.stickerThumbUrl = authResult.getStickerIconUrl();
                        }
                        if (SdkConfig.stickerUrl.isEmpty()) {
                            SdkConfig.stickerUrl = authResult.getStickerUrl();
                        }
                        if (SdkConfig.giftThumbUrl.isEmpty()) {
                            SdkConfig.giftThumbUrl = authResult.getGiftIconUrl();
                        }
                        if (SdkConfig.giftUrl.isEmpty()) {
                            SdkConfig.giftUrl = authResult.getGiftUrl();
                        }
                        if (SdkConfig.watermarkThumbUrl.isEmpty()) {
                            SdkConfig.watermarkThumbUrl = authResult.getWatermarkIconUrl();
                        }
                        if (SdkConfig.watermarkUrl.isEmpty()) {
                            SdkConfig.watermarkUrl = authResult.getWatermarkUrl();
                        }

                        // The notification is posted to the handler instead of being sent inline,
                        // so observers run on the handler's thread.
                        instance.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                instance.observable.notifyObservers("");
                            }
                        });

                        // The status code is whatever JniMethod.init returns for the server's
                        // encrypt key.
                        instance.initStatus.setCode(JniMethod.init(authResult.getEncryptKey(),
                                instance.context,
                                SdkConfig.getInitParam(instance.context)));
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON, or that lacks the code or body field,
                    // still initializes natively, but with a null key.
                    instance.initStatus.setCode(JniMethod.init(null,
                            instance.context,
                            SdkConfig.getInitParam(instance.context)));
                }
            }

            @Override
            public void onFailure() {
                // Failed authentication takes the same null-key path as a malformed response.
                instance.initStatus.setCode(JniMethod.init(null, instance.context, SdkConfig.getInitParam(instance.context)));
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Keep
    public static void init(@NonNull final String key, @NonNull Context context, @NonNull final TiInitCallback callback) {
        instance.context = context.getApplicationContext();
        ContextHolder.init(instance.context);
        cn.lanratra.sdk.net.AuthClient.getInstance().auth(key, new cn.lanratra.sdk.net.AuthClient.Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") != 10001) {
                        instance.initStatus.setCode(-102);
                        // Unlike the overload without a callback, each branch here ends by passing
                        // the shared status to callback, including the -102 rejection.
                        callback.finish(instance.initStatus);
                    } else {
                        final String body = jsonObject.getString("body");
                        AuthResult authResult = new Gson().fromJson(body, AuthResult.class);
                        if (SdkConfig.stickerThumbUrl.isEmpty()) {
                            SdkConfig.stickerThumbUrl = authResult.getStickerIconUrl();
                        }
                        if (SdkConfig.stickerUrl.isEmpty()) {
                            SdkConfig.stickerUrl = authResult.getStickerUrl();
                        }
                        if (SdkConfig.giftThumbUrl.isEmpty()) {
                            SdkConfig.giftThumbUrl = authResult.getGiftIconUrl();
                        }
                        if (SdkConfig.giftUrl.isEmpty()) {
                            SdkConfig.giftUrl = authResult.getGiftUrl();
                        }
                        if (SdkConfig.watermarkThumbUrl.isEmpty()) {
                            SdkConfig.watermarkThumbUrl = authResult.getWatermarkIconUrl();
                        }
                        if (SdkConfig.watermarkUrl.isEmpty()) {
                            SdkConfig.watermarkUrl = authResult.getWatermarkUrl();
                        }
                        instance.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                instance.observable.notifyObservers("");
                            }
                        });

                        instance.initStatus.setCode(JniMethod.init(authResult.getEncryptKey(),
                                instance.context,
                                SdkConfig.getInitParam(instance.context)));
                        // finish is called after native init returns, so the status it receives
                        // already holds the native result.
                        callback.finish(instance.initStatus);
                    }
                } catch (JSONException e) {
                    instance.initStatus.setCode(JniMethod.init(null,
                            instance.context,
                            SdkConfig.getInitParam(instance.context)));
                    callback.finish(instance.initStatus);
                }
            }

            @Override
            public void onFailure() {
                instance.initStatus.setCode(JniMethod.init(null,
                        instance.context,
                        SdkConfig.getInitParam(instance.context)));
                // The caller learns of a network failure only through the code that null-key
                // native init produced.
                callback.finish(instance.initStatus);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Keep
    public static InitStatus initOffline(String EncryptKey, Context context) {
        instance.context = context.getApplicationContext();
        ContextHolder.init(instance.context);
        instance.initStatus.setCode(JniMethod.init(EncryptKey, instance.context, SdkConfig.getInitParam(instance.context)));
        return instance.initStatus;
    }

    @Keep
    public static void setLog(boolean enable) {
        SdkConfig.logEnabled = enable;
    }

    @Keep
    public static String getModelPath(Context context) {
        // Path lookups use the context passed here, not the one stored by init.
        return SdkConfig.getModelPath(context);
    }

    @Keep
    public static String getStickerPath(Context context) {
        return SdkConfig.getStickerPath(context);
    }

    @Keep
    public static String getGiftPath(Context context) {
        return SdkConfig.getGiftPath(context);
    }

    @Keep
    public static String getWatermarkPath(Context context) {
        return SdkConfig.getWatermarkPath(context);
    }

    /**
     * 设置贴纸下载地址
     *
     * @param url 地址
     */
    @Keep
    public static void setStickerUrl(String url) {
        // Setting this before init keeps the auth result from replacing it; setting it afterwards
        // overrides the authenticated value.
        SdkConfig.stickerUrl = url;
    }

    /**
     * 设置贴纸图标下载地址
     *
     * @param url 地址
     */
    @Keep
    public static void setStickerThumbUrl(String url) {
        SdkConfig.stickerThumbUrl = url;
    }

    /**
     * 设置礼物下载地址
     *
     * @param url 地址
     */
    @Keep
    public static void setGiftUrl(String url) {
        SdkConfig.giftUrl = url;
    }

    /**
     * 设置礼物图标下载地址
     *
     * @param url 地址
     */
    @Keep
    public static void setGiftThumbUrl(String url) {
        SdkConfig.giftThumbUrl = url;
    }

    /**
     * 设置水印下载地址
     *
     * @param url 地址
     */
    @Keep
    public static void setWatermarkUrl(String url) {
        // As with the other address setters, this value takes priority over the auth result only
        // if it is set before authentication completes.
        SdkConfig.watermarkUrl = url;
    }

    /**
     * 设置水印图标下载地址
     *
     * @param url 地址
     */
    @Keep
    public static void setWatermarkThumbUrl(String url) {
        // A later init does not replace this value unless it is empty at that time.
        SdkConfig.watermarkThumbUrl = url;
    }
}
