/*
 * OkHttp interceptor that, at BASIC level, logs "--> METHOD url" before passing the request on and
 * "<-- code url" once the answer returns; at NONE it only passes the request on.
 */
package com.pelbelia.common.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and its answer's status under the tag.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC
    }

    private final String mTag;
    /**
     * Stays NONE until setPrintLevel is called, so nothing is logged by default.
     */
    private Level mLevel = Level.NONE;

    public HttpLoggingInterceptor(String tag) {
        mTag = tag;
    }

    public void setPrintLevel(Level level) {
        mLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mLevel == Level.NONE) {
            return chain.proceed(request);
        }
        Log.i(mTag, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.i(mTag, "<-- " + response.code() + " " + request.url());
        return response;
    }
}
