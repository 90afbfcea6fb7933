/*
 * Hosts the guide web page in a WebView and reads its URL from the remote_protocol extra. Page
 * events from NaviWebViewClient and JavaScript prompts from NaviWebChromeClient reach
 * NavigationHandler as numbered messages. Pressing back reports an empty JSONObject to
 * FalconTaskManager.
 */
package com.drabelio.android.phone.zdoc.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.drabelio.android.phone.zdoc.R;
import com.drabelio.android.phone.zdoc.cardmanager.FalconTaskManager;
import com.drabelio.android.phone.zdoc.navigation.NaviWebChromeClient;
import com.drabelio.android.phone.zdoc.navigation.NaviWebViewClient;

public class NavigationActivity extends Activity{

    private WebView webView;
    /**
     * Created together with this activity; both web clients post to it, and onDestroy clears its
     * queue.
     */
    private Handler handler = new NavigationHandler(this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FalconTaskManager.getInstance().handleNaviResult(new JSONObject(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = "";
        // A missing extras bundle throws here and is only logged, so url keeps its initial empty
        // value and loadUrl receives that.
        try {
            Bundle extras = getIntent().getExtras();
            url = extras.getString("remote_protocol");
        }catch (Exception e) {
            BioLog.e("NavigationActivity", e.getMessage());
        }
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_navigation);

        webView = (WebView) findViewById(R.id.nevigation_webview);
        // 移除系统隐藏的接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // IDFace is the user name that NaviWebViewClient pushes into each finished page.
        webView.setWebViewClient(new NaviWebViewClient(handler, "IDFace"));
        webView.setWebChromeClient(new NaviWebChromeClient(handler));

        webView.loadUrl(url);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clearing pending messages keeps the handler from acting on this activity after it is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
