/* Stand-in for OkGo's Response (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final boolean fromCache;

    private Response(T body, Throwable exception, boolean fromCache) {
        this.body = body;
        this.exception = exception;
        this.fromCache = fromCache;
    }

    public static <T> Response<T> success(boolean isFromCache, T body) {
        return new Response<>(body, null, isFromCache);
    }

    public static <T> Response<T> error(Throwable throwable) {
        return new Response<>(null, throwable, false);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
