package com.alipay.mobile.nebulacore.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebHistoryItem;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mobile.nebula.webview.WebViewType;

import java.util.Map;

/**
 * The container's web view over Android's own WebView: it turns the WebView's callbacks into the
 * container's APWebViewClient / APWebChromeClient calls. Made without a context it has no WebView
 * (a view that only lends its getView to a bridge); then every call does nothing.
 */
public class H5WebView implements APWebView {

    private static int webViewCount = 0;

    private final WebView webView;
    private final int webViewIndex;
    private JSONObject webViewConfig;
    private APWebViewClient apWebViewClient;
    private APWebChromeClient apWebChromeClient;
    private APWebViewListener webViewListener;
    private OnScrollChangedCallback scrollChangedCallback;
    private boolean paused;

    public H5WebView() {
        this.webView = null;
        this.webViewIndex = nextIndex();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public H5WebView(Context context) {
        this.webViewIndex = nextIndex();
        this.webView = new WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (webViewListener != null) {
                    webViewListener.onScrollChanged(l, t, oldl, oldt);
                }
                if (scrollChangedCallback != null) {
                    scrollChangedCallback.onScroll(l - oldl, t - oldt);
                }
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                if (webViewListener != null) {
                    webViewListener.onDetachedFromWindow();
                }
            }
        };
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new ClientAdapter());
        webView.setWebChromeClient(new ChromeAdapter());
    }

    private static synchronized int nextIndex() {
        return webViewCount++;
    }

    /** The Android WebView under this view, or null. */
    public WebView getWebView() {
        return webView;
    }

    public JSONObject getWebViewConfig() {
        return webViewConfig;
    }

    public void setWebViewConfig(JSONObject webViewConfig) {
        this.webViewConfig = webViewConfig;
    }

    /** The number keyboard plugin of the web engine; Android's WebView brings none. */
    public H5Plugin getH5NumInputKeyboard() {
        return null;
    }

    /** The native input plugin of the web engine; Android's WebView brings none. */
    public H5Plugin getH5NativeInput() {
        return null;
    }

    public APWebViewClient getAPWebViewClient() {
        return apWebViewClient;
    }

    public APWebChromeClient getAPWebChromeClient() {
        return apWebChromeClient;
    }

    @Override
    public WebViewType getType() {
        return WebViewType.SYSTEM_BUILD_IN;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public String getVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public int getWebViewIndex() {
        return webViewIndex;
    }

    @Override
    public APWebSettings getSettings() {
        return webView == null ? null : new Settings(webView.getSettings());
    }

    @Override
    public void setWebViewClient(APWebViewClient client) {
        this.apWebViewClient = client;
    }

    @Override
    public void setWebChromeClient(APWebChromeClient client) {
        this.apWebChromeClient = client;
    }

    @Override
    public void setDownloadListener(final APDownloadListener listener) {
        if (webView == null) {
            return;
        }
        if (listener == null) {
            webView.setDownloadListener(null);
            return;
        }
        webView.setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    @Override
    public void setAPWebViewListener(APWebViewListener listener) {
        this.webViewListener = listener;
    }

    @Override
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.scrollChangedCallback = callback;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        if (webView != null) {
            webView.removeJavascriptInterface(name);
        }
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (webView == null || script == null) {
            return;
        }
        if (script.startsWith("javascript:")) {
            script = script.substring("javascript:".length());
        }
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void loadUrl(String url) {
        if (webView == null || url == null) {
            return;
        }
        if (url.startsWith("javascript:")) {
            evaluateJavascript(url, null);
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        if (webView != null) {
            webView.loadUrl(url, headers);
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (webView != null) {
            webView.loadData(data, mimeType, encoding);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (webView != null) {
            webView.postUrl(url, postData);
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    @Override
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public boolean canGoForward() {
        return webView != null && webView.canGoForward();
    }

    @Override
    public void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return webView != null && webView.canGoBackOrForward(steps);
    }

    @Override
    public void goBackOrForward(int steps) {
        if (webView != null) {
            webView.goBackOrForward(steps);
        }
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        return webView == null ? null : wrap(webView.copyBackForwardList());
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        return webView == null ? null : wrap(webView.saveState(outState));
    }

    @Override
    public APWebBackForwardList restoreState(Bundle inState) {
        return webView == null ? null : wrap(webView.restoreState(inState));
    }

    @Override
    public void clearHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        if (webView != null) {
            webView.clearCache(includeDiskFiles);
        }
    }

    @Override
    public void clearFormData() {
        if (webView != null) {
            webView.clearFormData();
        }
    }

    @Override
    public void clearSslPreferences() {
        if (webView != null) {
            webView.clearSslPreferences();
        }
    }

    @Override
    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return webView == null ? null : webView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return webView == null ? null : webView.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return webView == null ? null : webView.getFavicon();
    }

    @Override
    public int getProgress() {
        return webView == null ? 0 : webView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return webView == null ? 0 : webView.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return webView == null ? 0 : webView.getWidth();
    }

    @Override
    public int getScrollY() {
        return webView == null ? 0 : webView.getScrollY();
    }

    @SuppressWarnings("deprecation")
    @Override
    public float getScale() {
        return webView == null ? 1f : webView.getScale();
    }

    @Override
    public void setScale(float scale) {
        if (webView != null) {
            webView.zoomBy(scale / getScale());
        }
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        if (webView != null) {
            webView.setInitialScale(scaleInPercent);
        }
    }

    @Override
    public int getTextSize() {
        return webView == null ? 100 : webView.getSettings().getTextZoom();
    }

    @Override
    public void setTextSize(int textSize) {
        if (webView != null) {
            webView.getSettings().setTextZoom(textSize);
        }
    }

    @Override
    public APHitTestResult getHitTestResult() {
        if (webView == null) {
            return null;
        }
        final WebView.HitTestResult result = webView.getHitTestResult();
        return new APHitTestResult() {
            @Override
            public int getType() {
                return result == null ? UNKNOWN_TYPE : result.getType();
            }

            @Override
            public String getExtra() {
                return result == null ? null : result.getExtra();
            }
        };
    }

    @Override
    public SslCertificate getCertificate() {
        return webView == null ? null : webView.getCertificate();
    }

    @Override
    public Picture capturePicture() {
        if (webView == null) {
            return null;
        }
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(Math.max(1, webView.getWidth()), Math.max(1, webView.getHeight()));
        webView.draw(canvas);
        picture.endRecording();
        return picture;
    }

    @Override
    public Bitmap getCurrentPageSnapshot(int width, int height) {
        if (webView == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public View getInternalContentView() {
        return webView;
    }

    @Override
    public boolean zoomIn() {
        return webView != null && webView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return webView != null && webView.zoomOut();
    }

    @Override
    public void invokeZoomPicker() {
        if (webView != null) {
            webView.invokeZoomPicker();
        }
    }

    @Override
    public boolean pageUp(boolean top) {
        return webView != null && webView.pageUp(top);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return webView != null && webView.pageDown(bottom);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        if (webView != null) {
            webView.flingScroll(vx, vy);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return webView != null && webView.dispatchKeyEvent(event);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        if (webView != null) {
            webView.setNetworkAvailable(networkUp);
        }
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        if (webView != null) {
            webView.setVerticalScrollbarOverlay(overlay);
        }
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        if (webView != null) {
            webView.setHorizontalScrollbarOverlay(overlay);
        }
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return webView != null && webView.overlayVerticalScrollbar();
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return webView != null && webView.overlayHorizontalScrollbar();
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void savePassword(String host, String username, String password) {
        if (webView != null) {
            webView.savePassword(host, username, password);
        }
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        if (webView != null) {
            webView.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return webView == null ? null : webView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public void freeMemory() {
        if (webView != null) {
            webView.clearCache(false);
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onPause() {
        paused = true;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        paused = false;
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onRelease() {
        apWebViewClient = null;
        apWebChromeClient = null;
        webViewListener = null;
        scrollChangedCallback = null;
    }

    @Override
    public void destroy() {
        onRelease();
        if (webView != null) {
            webView.stopLoading();
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(null);
            webView.destroy();
        }
    }

    private static APWebBackForwardList wrap(final WebBackForwardList list) {
        if (list == null) {
            return null;
        }
        return new APWebBackForwardList() {
            @Override
            public int getSize() {
                return list.getSize();
            }

            @Override
            public int getCurrentIndex() {
                return list.getCurrentIndex();
            }

            @Override
            public APWebHistoryItem getCurrentItem() {
                return wrap(list.getCurrentItem());
            }

            @Override
            public APWebHistoryItem getItemAtIndex(int index) {
                return wrap(list.getItemAtIndex(index));
            }
        };
    }

    private static APWebHistoryItem wrap(final WebHistoryItem item) {
        if (item == null) {
            return null;
        }
        return new APWebHistoryItem() {
            @Override
            public String getUrl() {
                return item.getUrl();
            }

            @Override
            public String getOriginalUrl() {
                return item.getOriginalUrl();
            }

            @Override
            public String getTitle() {
                return item.getTitle();
            }

            @Override
            public Bitmap getFavicon() {
                return item.getFavicon();
            }
        };
    }

    /** The settings of the WebView. */
    private static final class Settings implements APWebSettings {
        private final WebSettings settings;

        Settings(WebSettings settings) {
            this.settings = settings;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void setJavaScriptEnabled(boolean enabled) {
            settings.setJavaScriptEnabled(enabled);
        }

        @Override
        public boolean getJavaScriptEnabled() {
            return settings.getJavaScriptEnabled();
        }

        @Override
        public void setDomStorageEnabled(boolean enabled) {
            settings.setDomStorageEnabled(enabled);
        }

        @Override
        public void setDatabaseEnabled(boolean enabled) {
            settings.setDatabaseEnabled(enabled);
        }

        @Override
        public void setAllowFileAccess(boolean allow) {
            settings.setAllowFileAccess(allow);
        }

        @Override
        public void setUserAgentString(String ua) {
            settings.setUserAgentString(ua);
        }

        @Override
        public String getUserAgentString() {
            return settings.getUserAgentString();
        }

        @Override
        public void setSupportZoom(boolean support) {
            settings.setSupportZoom(support);
        }

        @Override
        public void setBuiltInZoomControls(boolean enabled) {
            settings.setBuiltInZoomControls(enabled);
        }

        @Override
        public void setUseWideViewPort(boolean use) {
            settings.setUseWideViewPort(use);
        }

        @Override
        public void setLoadWithOverviewMode(boolean overview) {
            settings.setLoadWithOverviewMode(overview);
        }

        @Override
        public void setTextZoom(int textZoom) {
            settings.setTextZoom(textZoom);
        }

        @Override
        public int getTextZoom() {
            return settings.getTextZoom();
        }

        @Override
        public void setCacheMode(int mode) {
            settings.setCacheMode(mode);
        }

        @Override
        public void setMediaPlaybackRequiresUserGesture(boolean require) {
            settings.setMediaPlaybackRequiresUserGesture(require);
        }

        @Override
        public void setMixedContentMode(int mode) {
            settings.setMixedContentMode(mode);
        }

        @Override
        public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
            settings.setJavaScriptCanOpenWindowsAutomatically(flag);
        }

        @Override
        public void setSupportMultipleWindows(boolean support) {
            settings.setSupportMultipleWindows(support);
        }

        @Override
        public void setDefaultTextEncodingName(String encoding) {
            settings.setDefaultTextEncodingName(encoding);
        }
    }

    /** Hands the WebView's loading callbacks to the container's client. */
    private final class ClientAdapter extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return apWebViewClient != null && apWebViewClient.shouldOverrideUrlLoading(H5WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (apWebViewClient != null) {
                apWebViewClient.onPageStarted(H5WebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (apWebViewClient != null) {
                apWebViewClient.onPageFinished(H5WebView.this, url, 0);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (apWebViewClient != null) {
                apWebViewClient.onLoadResource(H5WebView.this, url);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (apWebViewClient != null) {
                apWebViewClient.onReceivedError(H5WebView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (apWebViewClient != null && request != null && errorResponse != null) {
                apWebViewClient.onReceivedHttpError(H5WebView.this, errorResponse.getStatusCode(), request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            if (apWebViewClient == null) {
                handler.cancel();
                return;
            }
            apWebViewClient.onReceivedSslError(H5WebView.this, new APSslErrorHandler() {
                @Override
                public void cancel() {
                    handler.cancel();
                }

                @Override
                public void proceed() {
                    handler.proceed();
                }
            }, error);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
            if (apWebViewClient == null) {
                handler.cancel();
                return;
            }
            apWebViewClient.onReceivedHttpAuthRequest(H5WebView.this, new APHttpAuthHandler() {
                @Override
                public void cancel() {
                    handler.cancel();
                }

                @Override
                public void proceed(String username, String password) {
                    handler.proceed(username, password);
                }

                @Override
                public boolean useHttpAuthUsernamePassword() {
                    return handler.useHttpAuthUsernamePassword();
                }
            }, host, realm);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (apWebViewClient != null) {
                apWebViewClient.doUpdateVisitedHistory(H5WebView.this, url, isReload);
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            if (apWebViewClient != null) {
                apWebViewClient.onScaleChanged(H5WebView.this, oldScale, newScale);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
            if (apWebViewClient == null || request == null) {
                return null;
            }
            return apWebViewClient.shouldInterceptRequest(H5WebView.this, new APWebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return request.getUrl();
                }

                @Override
                public boolean isForMainFrame() {
                    return request.isForMainFrame();
                }

                @Override
                public boolean hasGesture() {
                    return request.hasGesture();
                }

                @Override
                public String getMethod() {
                    return request.getMethod();
                }

                @Override
                public Map<String, String> getRequestHeaders() {
                    return request.getRequestHeaders();
                }
            });
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return apWebViewClient != null && apWebViewClient.shouldOverrideKeyEvent(H5WebView.this, event);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            if (apWebViewClient != null) {
                apWebViewClient.onUnhandledKeyEvent(H5WebView.this, event);
            }
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            if (apWebViewClient != null) {
                apWebViewClient.onFormResubmission(H5WebView.this, dontResend, resend);
            } else {
                dontResend.sendToTarget();
            }
        }
    }

    /** Hands the WebView's title, progress and dialog callbacks to the container's client. */
    private final class ChromeAdapter extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return apWebChromeClient != null && apWebChromeClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (apWebChromeClient != null) {
                apWebChromeClient.onProgressChanged(H5WebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (apWebChromeClient != null) {
                apWebChromeClient.onReceivedTitle(H5WebView.this, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (apWebChromeClient != null) {
                apWebChromeClient.onReceivedIcon(H5WebView.this, icon);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            if (apWebChromeClient != null) {
                apWebChromeClient.onReceivedTouchIconUrl(H5WebView.this, url, precomposed);
            }
        }

        @Override
        public void onRequestFocus(WebView view) {
            if (apWebChromeClient != null) {
                apWebChromeClient.onRequestFocus(H5WebView.this);
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (apWebChromeClient != null) {
                apWebChromeClient.onCloseWindow(H5WebView.this);
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return apWebChromeClient != null && apWebChromeClient.onCreateWindow(H5WebView.this, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return apWebChromeClient != null && apWebChromeClient.onJsAlert(H5WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return apWebChromeClient != null && apWebChromeClient.onJsConfirm(H5WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return apWebChromeClient != null && apWebChromeClient.onJsBeforeUnload(H5WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            return apWebChromeClient != null && apWebChromeClient.onJsPrompt(H5WebView.this, url, message, defaultValue, new APJsPromptResult() {
                @Override
                public void confirm(String value) {
                    result.confirm(value);
                }

                @Override
                public void cancel() {
                    result.cancel();
                }

                @Override
                public void confirm() {
                    result.confirm();
                }
            });
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (apWebChromeClient != null) {
                apWebChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                callback.invoke(origin, false, false);
            }
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (apWebChromeClient != null) {
                apWebChromeClient.onGeolocationPermissionsHidePrompt();
            }
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            if (apWebChromeClient != null) {
                apWebChromeClient.onShowCustomView(view, new APWebChromeClient.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }
        }

        @Override
        public void onHideCustomView() {
            if (apWebChromeClient != null) {
                apWebChromeClient.onHideCustomView();
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return apWebChromeClient == null ? null : apWebChromeClient.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return apWebChromeClient == null ? null : apWebChromeClient.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            if (apWebChromeClient != null) {
                apWebChromeClient.getVisitedHistory(callback);
            }
        }

        private APJsResult wrap(final JsResult result) {
            return new APJsResult() {
                @Override
                public void cancel() {
                    result.cancel();
                }

                @Override
                public void confirm() {
                    result.confirm();
                }
            };
        }
    }
}
