/*
 * Picks a reachable server host from a list and reports it to bound listeners. obtainUrlList first
 * returns the host cached in the static mCurrentUrl. Otherwise it fetches a fresh host list, saves
 * it as a comma-separated preference, and builds mCurUrls from that preference or from the
 * built-in ORIGINAL_URL. obtainConfig then requests each host's config in turn. The first success
 * stores the host as "IP_ADDRESS", sets it on HttpClient and caches it, while each failure moves
 * that host to the end of the saved list before the next is tried. dispatchState notifies every
 * registered ICallback and stops the service on either outcome.
 */
package com.mirerio.videos.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.model.Response;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.http.HttpLoggingInterceptor;
import com.pelbelia.common.utils.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class VerifyConnectionService extends Service {

    private static final String[] ORIGINAL_URL = new String[]{
            "http://backend.example/",
            "http://backend.example/",

            "http://backend.example/",

            "http://backend.example/",

    };
    /**
     * Because this is static, a verified host outlives this service instance, and later requests
     * in the same process skip the network; start() and cleanCacheUrl() clear it.
     */
    private static String mCurrentUrl;
    private OkHttpClient mOkHttpClient;
    private List<String> mCurUrls;
    /**
     * Position of the next host to try in mCurUrls; it is reset to 0 whenever the list is rebuilt.
     */
    private int mIndex = 0;
    private List<ICallback> iCallbackList = new ArrayList<>(4);

    /**
     * Does not launch the service: it only clears the cached host and seeds "IP_ADDRESS" with the
     * first built-in host when no address is saved yet.
     */
    public static void start(Context context) {
        mCurrentUrl = null;
        if (TextUtils.isEmpty(SpUtil.getInstance().getStringValue("IP_ADDRESS"))) {
            SpUtil.getInstance().setStringValue("IP_ADDRESS", ORIGINAL_URL[0]);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new VerifyBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        obtainUrlList();
        // If the process is killed, the system restarts the service and redelivers the last
        // Intent, which runs the check again.
        return START_REDELIVER_INTENT;
    }

    private void initLocalUrls() {
        mCurUrls = getLocalUrl();
        if (mCurUrls == null) {
            mCurUrls = Arrays.asList(ORIGINAL_URL);
        }
        mIndex = 0;
    }

    @Nullable
    private List<String> getLocalUrl() {
        String url = SpUtil.getInstance().getStringValue("local_urls");
        if (!TextUtils.isEmpty(url)) {
            String[] urls = url.split(",");
            // The length check matters because split drops trailing empty strings: a saved value
            // of "," yields an empty array, so null is returned and the built-in list is used.
            if (urls.length > 0) {
                return Arrays.asList(urls);
            }
        }
        return null;
    }

    private void parseUrls(String result) {
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            List<String> info = JSON.parseArray(data.getString("info"), String.class);
            //写入磁盘，并刷新列表
            saveUrls(info);
        }catch (Exception ignore){
        }
        initLocalUrls();
    }

    private void saveUrls(List<String> list) {
        StringBuilder sb = new StringBuilder(list.size() * 40);
        for (String url : list) {
            sb.append(url).append(",");
        }
        // Removes the trailing comma, so [a, b] becomes "a,b"; with an empty list the buffer is
        // empty and this throws, which parseUrls catches.
        sb.deleteCharAt(sb.length() - 1);
        SpUtil.getInstance().setStringValue("local_urls", sb.toString());
    }

    private void demoteUrlLevel(String url) {
        // The saved list is copied into an ArrayList because Arrays.asList returns a fixed-size
        // list that cannot remove or add.
        List<String> urls = new ArrayList<>();
        if (getLocalUrl() != null) {
            urls.addAll(getLocalUrl());
        }
        if (urls.size() > 0) {
            // Only the saved preference is reordered, so "a,b,c" with b failing becomes "a,c,b".
            // The in-memory mCurUrls keeps its order, so the current pass carries on unchanged.
            int i = urls.indexOf(url);
            if (i != -1) {
                String u = urls.get(i);
                urls.remove(u);
                urls.add(u);
                saveUrls(urls);
            }
        }
    }

    private void obtainUrlList() {
        if (!TextUtils.isEmpty(mCurrentUrl)) {
            //无需再次验证线路
            dispatchState(mCurrentUrl);
        } else {
            OkGo.<String>get("https://backend.example//api/public/?service=Home.getDomainLists").client(getOkHttpClient()).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    parseUrls(response.body());
                    obtainConfig();
                }

                @Override
                public void onError(Response<String> response) {
                    initLocalUrls();
                    obtainConfig();
                }
            });

        }
    }

    private void obtainConfig() {
        if (mCurUrls != null && mCurUrls.size() > mIndex) {
            // The post-increment reads the current host and then advances, so each failure
            // callback that calls back into here tries the next host. Once all hosts are used,
            // dispatchState(null) reports failure.
            obtainConfig(mCurUrls.get(mIndex++));
        } else {
            dispatchState(null);
        }
    }

    private void obtainConfig(String url) {
        OkGo.<String>get(url + "/api/public/?service=Home.getConfig").client(getOkHttpClient()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                SpUtil.getInstance().setStringValue("IP_ADDRESS", url);
                dispatchState(url);
            }

            @Override
            public void onError(Response<String> response) {
                demoteUrlLevel(url);
                obtainConfig();
            }
        });
    }

    private void dispatchState(String url) {
        mCurrentUrl = url;
        boolean isSuccess = url != null;
        if (isSuccess) {
            HttpClient.getInstance().setUrlHost(url);
            for (ICallback callback : iCallbackList) {
                if (callback != null) {
                    callback.success(url);
                }
            }
        } else {
            for (ICallback callback : iCallbackList) {
                if (callback != null) {
                    callback.fail();
                }
            }
        }
        // Stops the started service after every outcome, while mCurrentUrl keeps the result.
        stopSelf();
    }

    private OkHttpClient getOkHttpClient() {
        if (mOkHttpClient != null) {
            return mOkHttpClient;
        }
        //创建OkHttpClient对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Short timeouts make each unreachable host fail within seconds, so the walk through the
        // list stays fast.
        builder.connectTimeout(2, TimeUnit.SECONDS);
        builder.readTimeout(3, TimeUnit.SECONDS);
        builder.writeTimeout(3, TimeUnit.SECONDS);
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        //log
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("http");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);
        mOkHttpClient = builder.build();
        return mOkHttpClient;
    }

    public interface ICallback {
        void success(String url);

        void fail();
    }

    public static class VerifyBinder extends Binder {

        private VerifyConnectionService fService;

        private VerifyBinder(VerifyConnectionService service) {
            fService = service;
        }

        public void addCallback(ICallback iCallback) {
            // Skips listeners that are already registered, so one listener is never notified
            // twice.
            if (!fService.iCallbackList.contains(iCallback)) {
                fService.iCallbackList.add(iCallback);
            }
        }

        public void removeCallback(ICallback iCallback) {
            fService.iCallbackList.remove(iCallback);
        }

        public void obtain() {
            fService.obtainUrlList();
        }

        public void cleanCacheUrl() {
            // Clears the static cache so the next obtain() verifies hosts over the network again.
            VerifyConnectionService.mCurrentUrl = null;


        }
    }
}
