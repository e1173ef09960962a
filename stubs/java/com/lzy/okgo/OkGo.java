/*
 * Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: only the members this
 * project calls, over the real OkHttp. Callbacks are delivered on the main looper; the cache
 * behind CacheMode.REQUEST_FAILED_READ_CACHE is kept in memory.
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Map<String, Object[]> mCache = new ConcurrentHashMap<>();
    private Handler mDelivery;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** Runs the task on the main looper (the looper of the current run of the app). */
    public void post(Runnable task) {
        if (mDelivery == null || mDelivery.getLooper() != Looper.getMainLooper()) {
            mDelivery = new Handler(Looper.getMainLooper());
        }
        mDelivery.post(task);
    }

    public void putCache(String key, Object body) {
        mCache.put(key, new Object[]{body, System.currentTimeMillis()});
    }

    /** The body stored under the key, or null when there is none or it is older than cacheTime (-1: never expires). */
    public Object getCache(String key, long cacheTime) {
        Object[] entry = mCache.get(key);
        if (entry == null || (cacheTime >= 0 && System.currentTimeMillis() - (Long) entry[1] > cacheTime)) {
            return null;
        }
        return entry[0];
    }

    public void cancelTag(OkHttpClient client, Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
