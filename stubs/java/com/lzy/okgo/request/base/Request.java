/* Stand-in for OkGo's Request (see com.lzy.okgo.OkGo): params, tag, client, cache, execute. */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private OkHttpClient client;
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;

    /**
     * Unlike OkGo's Request, this takes no common params or headers from OkGo, and cacheMode and
     * cacheTime start at NO_CACHE and -1 rather than OkGo's global defaults.
     */
    protected Request(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        params.put(key, value == null ? "" : value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder generateRequest();

    /**
     * Never calls onStart, which OkGo calls first.
     */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        OkHttpClient http = client != null ? client : okGo.getOkHttpClient();
        http.newCall(generateRequest().tag(tag).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Every non-2xx code fails here; OkGo fails only 404 and codes of 500 and up,
                    // and converts the rest.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T body = callback.convertResponse(response);
                    if (cacheKey != null && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                        okGo.putCache(cacheKey, body);
                    }
                    deliver(() -> callback.onSuccess(Response.success(false, body)));
                } catch (Throwable t) {
                    fail(t);
                } finally {
                    response.close();
                }
            }

            private void fail(Throwable t) {
                final Object cached = cacheKey != null && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE
                        ? okGo.getCache(cacheKey, cacheTime) : null;
                if (cached != null) {
                    deliver(() -> callback.onCacheSuccess(Response.success(true, (T) cached)));
                } else {
                    deliver(() -> callback.onError(Response.<T>error(t)));
                }
            }

            private void deliver(Runnable result) {
                okGo.post(() -> {
                    result.run();
                    callback.onFinish();
                });
            }
        });
    }
}
