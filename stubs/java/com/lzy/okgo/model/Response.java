/* Stand-in for OkGo's Response (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.model;

/**
 * Drops isFromCache and the throwable, which OkGo's Response keeps.
 */
public final class Response<T> {

    private final T body;

    private Response(T body) {
        this.body = body;
    }

    public static <T> Response<T> success(boolean isFromCache, T body) {
        return new Response<>(body);
    }

    public static <T> Response<T> error(Throwable throwable) {
        return new Response<>(null);
    }

    public T body() {
        return body;
    }
}
