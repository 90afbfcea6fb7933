/*
 * Shows a full-screen WebView that loads the URL passed in the "url" intent extra. The activity
 * wires the view to IDFaceWebViewClient and IDFaceWebChromeClient, and both post to one handler.
 * That handler's switch has only a default branch, so every posted message id is dropped. Pressing
 * back runs the default back handling and then reports an empty JSON result to FalconTaskManager.
 */
package com.alipay.android.phone.falcon.IDFace;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.falcon.cardmanager.FalconTaskManager;
import com.alipay.android.phone.falcon.manager.FalconActivityBase;
import com.alipay.android.phone.mobilecommon.biometric.R;

public class WebViewActivity extends FalconActivityBase {
    /**
     * Shared by both clients; no case in the switch matches any message id, so prompts and load
     * failures have no effect here.
     */
    private Handler mMainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                default: {
                    break;
                }
            }
        }

    };
    WebView mWebView;
    public static final String FROM_FACE_GUIDE = "face_guide";
    public static final String FROM_CERT_GUIDE = "cert_guide";
    public static final String FROM_CERT_BACK = "cert_back";

    /**
     * Must run before loadUrl so that the settings and both clients apply to the first page. It
     * also removes the three named JavaScript interfaces from the view.
     */
    private void initWebView(WebView webView) {

        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        //设置js可用

        settings.setCacheMode(-1);
        // 使用默认缓存模式，如果可用就使用本地cache，如果过期，重新请求
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);//启动数据库存储

        //File域的内容较为敏感，关闭。
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        // 手机的缩放功能：用于手机中的网页不是移动版,放大缩小功能
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);//这个属性主要是针对使用webview自带的加减按钮的，如果你只想让两根手指弄~那就是false

        // The fixed name "IDFace" means every finished page receives setUserName('IDFace').
        webView.setWebViewClient(new IDFaceWebViewClient(mMainHandler, "IDFace"));
        webView.setWebChromeClient(new IDFaceWebChromeClient(mMainHandler));


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends an empty JSONObject with the flag true after the default back behaviour has run.
        FalconTaskManager.getInstance().transResult(new JSONObject(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays "" when the intent has no extras. The resulting exception is caught and ignored,
        // and the WebView then loads the empty string.
        String urlPath = "";
        try {
            urlPath = getIntent().getExtras().getString("url");
        } catch (Exception e) {
            String message = e.getMessage();
        }

        // requestWindowFeature must come before setContentView, because Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);

        mWebView = (WebView) findViewById(R.id.webview);
        initWebView(mWebView);

        mWebView.loadUrl(urlPath);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
