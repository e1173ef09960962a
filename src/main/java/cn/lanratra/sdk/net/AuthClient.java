/*
 * Posts the key as the form field "key" to the licence server and reports the outcome through a
 * Callback, using one OkHttpClient shared by all calls.
 */
package cn.lanratra.sdk.net;

import cn.lanratra.sdk.SdkConfig;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the key to the licence server (SdkConfig.authUrl) on a background thread.
 */
public class AuthClient {

    private static final AuthClient sInstance = new AuthClient();
    private final OkHttpClient mClient = new OkHttpClient();

    public static AuthClient getInstance() {
        return sInstance;
    }

    /**
     * Each call starts a new thread, so the callbacks run off the main thread; the URL is read
     * from SdkConfig when the request is built.
     */
    public void auth(final String key, final Callback callback) {
        new Thread(() -> {
            Request request = new Request.Builder().url(SdkConfig.authUrl)
                    .post(new FormBody.Builder().add("key", key).build()).build();
            // try-with-resources closes the response; a non-2xx status, or any exception
            // (including one thrown by onSuccess), reports onFailure.
            try (Response response = mClient.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().string());
                } else {
                    callback.onFailure();
                }
            } catch (Exception e) {
                callback.onFailure();
            }
            callback.onFinish();
        }).start();
    }

    public interface Callback {
        void onSuccess(String response);

        void onFailure();

        void onFinish();
    }
}
