package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.Map;

/** A page's web view, whatever engine it runs on. */
public interface APWebView {

    /** Told when the page scrolls. */
    interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }

    WebViewType getType();

    View getView();

    String getVersion();

    int getWebViewIndex();

    APWebSettings getSettings();

    void setWebViewClient(APWebViewClient client);

    void setWebChromeClient(APWebChromeClient client);

    void setDownloadListener(APDownloadListener listener);

    void setAPWebViewListener(APWebViewListener listener);

    void setOnScrollChangedCallback(OnScrollChangedCallback callback);

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> headers);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void postUrl(String url, byte[] postData);

    void reload();

    void stopLoading();

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();

    boolean canGoBackOrForward(int steps);

    void goBackOrForward(int steps);

    APWebBackForwardList copyBackForwardList();

    APWebBackForwardList saveState(Bundle outState);

    APWebBackForwardList restoreState(Bundle inState);

    void clearHistory();

    void clearCache(boolean includeDiskFiles);

    void clearFormData();

    void clearSslPreferences();

    String getUrl();

    String getOriginalUrl();

    String getTitle();

    Bitmap getFavicon();

    int getProgress();

    int getContentHeight();

    int getContentWidth();

    int getScrollY();

    float getScale();

    void setScale(float scale);

    void setInitialScale(int scaleInPercent);

    int getTextSize();

    void setTextSize(int textSize);

    APHitTestResult getHitTestResult();

    SslCertificate getCertificate();

    Picture capturePicture();

    Bitmap getCurrentPageSnapshot(int width, int height);

    View getInternalContentView();

    boolean zoomIn();

    boolean zoomOut();

    void invokeZoomPicker();

    boolean pageUp(boolean top);

    boolean pageDown(boolean bottom);

    void flingScroll(int vx, int vy);

    boolean dispatchKeyEvent(KeyEvent event);

    void setNetworkAvailable(boolean networkUp);

    void setVerticalScrollbarOverlay(boolean overlay);

    void setHorizontalScrollbarOverlay(boolean overlay);

    boolean overlayVerticalScrollbar();

    boolean overlayHorizontalScrollbar();

    void setVerticalScrollBarEnabled(boolean enabled);

    void setHorizontalScrollBarEnabled(boolean enabled);

    void setWebContentsDebuggingEnabled(boolean enabled);

    void savePassword(String host, String username, String password);

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    String[] getHttpAuthUsernamePassword(String host, String realm);

    void freeMemory();

    boolean isPaused();

    void onPause();

    void onResume();

    void onRelease();

    void destroy();
}
