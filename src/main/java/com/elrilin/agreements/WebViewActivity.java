/*
 * Shows a web page with a title bar, opened through forward(), which passes the title and the
 * address as Intent extras. onCreate sets up the status bar and then calls initEventAndData, which
 * finds the views, configures the WebView and its two clients, and only then loads the address.
 * Every link followed inside the page loads in the same WebView, and the back key walks the page
 * history before closing the activity. When no title extra is given, the page's own title fills
 * the title bar once loading finishes; the progress bar follows loading only after
 * setEnableProgressBar(true).
 */
package com.elrilin.agreements;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "BaseWebActivity";

    protected String url;
    protected String title;
    protected WebView mWebView;
    protected TextView tv_title;
    protected ProgressBar progressBar;
    private boolean enableProgressBar = false;

    public static void forward(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setStatusBar();
        initEventAndData();
    }

    protected void initEventAndData() {
        mWebView = findViewById(R.id.wv_web_view);
        progressBar = findViewById(R.id.pb_web_progress);
        tv_title = findViewById(R.id.titleView);
        // initWebView reads mWebView's settings, so it must run after the findViewById above and
        // before loadUrl below; otherwise the first page would load with default settings.
        initWebView();
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(title))
                tv_title.setText(title);
            if (!TextUtils.isEmpty(url))
                mWebView.loadUrl(url);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @JavascriptInterface
    public void initWebView() {
        WebSettings settings = mWebView.getSettings();
        //支持缩放
        settings.setSupportZoom(true);
        //自适应屏幕 将图片调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);
        // Wide viewport plus overview mode lays the page out at its own viewport width, then zooms
        // out to fit the screen width.
        settings.setUseWideViewPort(true);

        //设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        //开启图片加载
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        // Fixing the zoom at 100 percent keeps the page text from following the system font-size
        // setting.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // While the activity is finishing, returning true drops the navigation instead of
            // loading into a closing screen.
            if (isFinishing()) {
                return true;
            }
            // Loading the link here and returning true keeps navigation inside this WebView rather
            // than handing the address to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isFinishing()) {
                return;
            }
            Log.i(TAG, "onPageFinished() title=" + title);
            // A non-empty title from the Intent wins, and the page title is only a fallback: with
            // an empty extra and a page titled "Terms", the bar shows "Terms".
            if (TextUtils.isEmpty(title)) {
                String webTitle = view.getTitle();
                if (!TextUtils.isEmpty(webTitle)) {
                    tv_title.setText(webTitle);
                }
            }
        }
    };
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (isFinishing()) {
                return;
            }
            // enableProgressBar starts false, so by default the bar is never shown or updated.
            if (enableProgressBar) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        }
    };

    protected void onLeftBackward() {
        Log.i(TAG, "onLeftBackward()");
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key: goBack either steps back in the page history or finishes the
            // activity.
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes directly and skips any page history, unlike the back key.
     */
    public void backClick(View view) {
        onLeftBackward();
    }

    private void goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else
            onLeftBackward();
    }

    public boolean isEnableProgressBar() {
        return enableProgressBar;
    }

    public void setEnableProgressBar(boolean enableProgressBar) {
        this.enableProgressBar = enableProgressBar;
    }

    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            // Layout-fullscreen lets content draw under the status bar, and the light-status-bar
            // flag turns its icons dark so they stay visible on the white color set above.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


}
