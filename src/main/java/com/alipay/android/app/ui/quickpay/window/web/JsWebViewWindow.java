/*
 * Inflates a title-bar layout and later builds and configures a WebView inside it, exposing the
 * back, title, progress and refresh views through getters. The constructor only inflates the
 * layout and looks up the header views; the WebView stays null until init creates it, so
 * getWebView and destroy depend on init having run. init turns on JavaScript, the app cache, DOM
 * storage and multiple windows, can rewrite the user agent, and removes three named JavaScript
 * interfaces. destroy detaches the clients and releases the WebView.
 */
package com.alipay.android.app.ui.quickpay.window.web;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.android.app.helper.MspConfig;
import com.alipay.android.app.msp.R;
import com.alipay.android.app.util.LogUtils;

import java.lang.reflect.Method;

public class JsWebViewWindow extends LinearLayout implements IWebViewWindow {
    private View backView;
    private Context context;
    private ImageView freshView;
    private ProgressBar progressBar;
    private TextView titleView;
    private FrameLayout webContainer;
    private WebView webView;

    public JsWebViewWindow(Context context) {
        super(context);
        this.webView = null;
        this.webContainer = null;
        this.context = null;
        this.titleView = null;
        this.progressBar = null;
        this.freshView = null;
        this.backView = null;
        this.context = context;
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.x, this, true);
        this.backView = findViewById(R.id.bH);
        this.titleView = (TextView) findViewById(R.id.aQ);
        this.progressBar = (ProgressBar) findViewById(R.id.aO);
        this.freshView = (ImageView) findViewById(R.id.aP);
    }

    /**
     * Creates a new WebView on each call and adds it to the container, so calling it twice leaves
     * two WebViews there with only the last one referenced.
     */
    public void init(boolean useCustomUserAgent) {
        this.webView = new WebView(this.context);
        this.webContainer = (FrameLayout) findViewById(R.id.aN);
        this.webContainer.addView(this.webView);
        this.webView.getSettings().setUseWideViewPort(true);
        // The app cache is limited to 5242880 bytes, which is 5 * 1024 * 1024, and is stored in
        // the context's cache directory.
        this.webView.getSettings().setAppCacheMaxSize(5242880);
        this.webView.getSettings().setAppCachePath(this.context.getCacheDir().getAbsolutePath());
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT.
        this.webView.getSettings().setCacheMode(-1);
        this.webView.getSettings().setSupportMultipleWindows(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setVerticalScrollbarOverlay(true);
        if (useCustomUserAgent) {
            WebSettings settings = this.webView.getSettings();
            String userAgentString = settings.getUserAgentString();
            // If the user agent is empty or has no "(", it and the render priority stay unchanged;
            // otherwise "Mozilla/5.0 (Linux; ...)" keeps "Mozilla/5.0 " and gets MspConfig's agent
            // appended.
            if (!TextUtils.isEmpty(userAgentString) && userAgentString.contains("(")) {
                // Keep the part before the first "(" and append the app's own user agent
                String substring = userAgentString.substring(0, userAgentString.indexOf("("));
                MspConfig.getInstance();
                settings.setUserAgentString(substring + MspConfig.getUserAgent(this.context.getApplicationContext()));
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            }
        }
        if (Build.VERSION.SDK_INT >= 7) {
            try {
                // The setter is reached by reflection and any failure is only logged, so init
                // continues when the method is missing.
                Method method = this.webView.getSettings().getClass().getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE});
                if (method != null) {
                    method.invoke(this.webView.getSettings(), new Object[]{Boolean.valueOf(true)});
                }
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
        // Remove JavaScript bridges that older WebViews expose by default
        try {
            // On WebViews without removeJavascriptInterface, getMethod throws and the exception is
            // logged, leaving the interfaces in place.
            Method removeInterface = this.webView.getClass().getMethod("removeJavascriptInterface", new Class[]{String.class});
            if (removeInterface != null) {
                removeInterface.invoke(this.webView, new Object[]{"searchBoxJavaBridge_"});
                removeInterface.invoke(this.webView, new Object[]{"accessibility"});
                removeInterface.invoke(this.webView, new Object[]{"accessibilityTraversal"});
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    public TextView getTitltView() {
        return this.titleView;
    }

    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public ImageView getFreshView() {
        return this.freshView;
    }

    public View getBackView() {
        return this.backView;
    }

    public WebView getWebView() {
        return this.webView;
    }

    @Override
    public void destroy() {
        // The null check makes repeated calls, or a call before init, do nothing; the clients and
        // download listener are detached before the WebView is destroyed and the field cleared.
        if (this.webView != null) {
            this.webView.setWebViewClient(null);
            this.webView.setWebChromeClient(null);
            this.webView.setDownloadListener(null);
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
    }
}
