/*
 * Holds one OkHttpClient, with 10-second connect, read and write timeouts, in-memory cookies and
 * BASIC logging, and builds OkGo GET and POST requests on it for a named service. Each request
 * carries a tag that cancel uses to drop it, and setUrlHost overrides the stored host for every
 * request built afterwards.
 */
package com.pelbelia.common.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.pelbelia.common.utils.SpUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Requests to the server's services: host + "/api/public/?service=" + name. The host is the
 * "IP_ADDRESS" setting until the line check sets it.
 */
public class HttpClient {

    private static final int TIMEOUT = 10;
    private static final HttpClient sInstance = new HttpClient();
    private final OkHttpClient mOkHttpClient;
    private String mUrl;

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("http");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);
        mOkHttpClient = builder.build();
    }

    public static HttpClient getInstance() {
        return sInstance;
    }

    public void setUrlHost(String url) {
        mUrl = url;
    }

    private String getUrl(String serviceName) {
        // The host is looked up on each call, so a host set by setUrlHost applies to requests
        // built after it; with host H and service "User.setBlack" the URL becomes
        // "H/api/public/?service=User.setBlack".
        String host = mUrl != null ? mUrl : SpUtil.getInstance().getStringValue("IP_ADDRESS");
        return host + "/api/public/?service=" + serviceName;
    }

    public GetRequest<JsonBean> get(String serviceName, String tag) {
        return OkGo.<JsonBean>get(getUrl(serviceName)).client(mOkHttpClient).tag(tag);
    }

    public PostRequest<JsonBean> post(String serviceName, String tag) {
        return OkGo.<JsonBean>post(getUrl(serviceName)).client(mOkHttpClient).tag(tag);
    }

    public void cancel(String tag) {
        // Cancels on mOkHttpClient because get and post bound each request to it through client(),
        // not to OkGo's default client.
        OkGo.getInstance().cancelTag(mOkHttpClient, tag);
    }
}
