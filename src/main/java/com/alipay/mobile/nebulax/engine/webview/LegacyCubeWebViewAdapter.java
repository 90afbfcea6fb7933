/*
 * Presents a Cube-rendered NXView through the H5 WebView adapter interface, so H5 container code
 * can hold it as if it were a WebView. Only a few calls do real work. The constructor stamps the
 * page data, getView returns the wrapped view, and loadUrl forwards its argument to the bridge as
 * a script for page-context evaluation. getSettings hands out a settings object whose only
 * computed value is the user agent. Other methods do nothing or return fixed defaults, and the
 * public bridge, context and webViewClient fields are read without checks, so callers assign them
 * before use.
 */
package com.alipay.mobile.nebulax.engine.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebula.refresh.H5OverScrollListener;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.helper.UserAgentBuilder;

import java.util.Map;
import java.util.UUID;

public final class LegacyCubeWebViewAdapter implements NXH5WebViewAdapter {
    /**
     * Redirect hook passed to each PatchProxy.proxy call in this class. When the proxy reports a
     * call as supported, its result replaces the method body, as in getView and getSettings.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Channel that loadUrl uses to send the evaluateScriptInPageContext message to the view. It is
     * dereferenced without a null check, so it must be set before any non-empty loadUrl call.
     */
    public NXBridge bridge;
    /**
     * Passed to UserAgentBuilder by the settings object's getUserAgentString. The constructor does
     * not take it, so it has to be assigned from outside.
     */
    public Context context;
    /**
     * Returned as-is by getWebViewClient and null until a caller assigns it. setWebViewClient does
     * not write here, because it receives an APWebViewClient rather than this type.
     */
    public StubWebViewClientAdapter webViewClient;
    /**
     * Wrapped Cube view: getView delegates to it, and the user agent is built from its start
     * parameters.
     */
    private NXView nxView;

    /**
     * Records page identity first: the page URL is read from the "url" entry of the page params,
     * and a fresh random UUID becomes the page token, so two adapters built for the same page get
     * different tokens. When the page has no page data, both steps are skipped, but nxView is
     * still stored.
     */
    public LegacyCubeWebViewAdapter(final NXView nxView, H5Page h5Page) {
        this.nxView = nxView;
        H5PageData pageData = h5Page.getPageData();
        if (pageData != null) {
            pageData.setPageUrl(H5Utils.getString(h5Page.getParams(), "url"));
            pageData.setPageToken(UUID.randomUUID().toString());
        }
    }

    @Override
    public View getView() {
        // Asks PatchProxy first, keyed by the method signature string. The normal body runs only
        // when the proxy reports the call as unsupported.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "getView()", new Class[0],
                View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Returns null instead of failing when no NXView was given, so callers must handle a
        // missing view.
        return nxView != null ? nxView.getView() : null;
    }

    /**
     * Lifecycle calls here and below (init, onResume, onPause, onRelease, destroy) change nothing,
     * and the wrapped NXView is not notified from this adapter.
     */
    @Override
    public void init(boolean useSystemWebView) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRelease() {

    }

    /**
     * HTML data is not loaded; content reaches the page only as scripts sent through loadUrl.
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {

    }

    @Override
    public void destroy() {

    }

    /**
     * goBack, goForward and reload do nothing, consistent with canGoBack and canGoForward below,
     * which return false.
     */
    @Override
    public void goBack() {

    }

    @Override
    public void goForward() {

    }

    @Override
    public void reload() {

    }

    /**
     * Returning false reports the key event as not consumed, leaving it to the caller's normal
     * handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Sends the given script to the view bridge for evaluation in the page context.
     */
    @Override
    public void loadUrl(String url) {
        // The PatchProxy check is negated here: the body runs only when the proxy does not take
        // the call. Because the method is void, there is no patched result to return.
        if (!PatchProxy.proxy(new Object[]{url}, this, quickRedirect, false, "loadUrl(java.lang.String)", new Class[]{String.class},
                void.class).isSupported) {
            // Logs the argument before the empty check, so an empty call produces two debug lines.
            NXLogger.d("NebulaXEngine.LegacyCubeH5WebViewAdapter", "cube evaluate script in pageContext  = " + url);
            // Null and empty arguments both stop here, so a message with no script is never sent
            // and bridge is not touched.
            if (TextUtils.isEmpty(url)) {
                NXLogger.d("NebulaXEngine.LegacyCubeH5WebViewAdapter", "cube evaluate script in pageContext  is  empty ,return  ");
                return;
            }
            try {
                // The argument goes verbatim under the script key with no response callback, and
                // nothing is stripped from it. For example, loadUrl("document.title") sends
                // {"script":"document.title"}, and the evaluation result is not returned to this
                // caller.
                JSONObject param = new JSONObject();
                param.put("script", url);
                bridge.sendToView("evaluateScriptInPageContext", param, null);
            } catch (JSONException e) {
                // Only a JSONException raised while building or sending is logged and swallowed;
                // any other exception still propagates to the caller.
                NXLogger.e("NebulaXEngine.LegacyCubeH5WebViewAdapter", "cube evaluate script exception ", e);
            }
        }
    }

    @Override
    public void stopLoading() {

    }

    /**
     * Reports index 0 for every instance.
     */
    @Override
    public int getWebViewIndex() {
        return 0;
    }

    @Override
    public NXH5WebViewClientAdapter getWebViewClient() {
        return this.webViewClient;
    }

    /**
     * Ignores the given client; getWebViewClient keeps returning the webViewClient field.
     */
    @Override
    public void setWebViewClient(APWebViewClient webViewClient) {

    }

    /**
     * Returns null instead of a WebViewType, so callers that switch on the type need a null check.
     */
    @Override
    public WebViewType getType() {
        return null;
    }

    /**
     * Scroll position and load progress are not tracked; both read as 0.
     */
    @Override
    public int getScrollY() {
        return 0;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    /**
     * No chrome client is held, and setWebChromeClient below also ignores its argument.
     */
    @Override
    public APWebChromeClient getWebChromeClient() {
        return null;
    }

    /**
     * Saving and restoring state leave the Bundle untouched and return null.
     */
    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        return null;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {

    }

    @Override
    public void setInitialScale(int initialScaleInPercent) {

    }

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback callback) {

    }

    @Override
    public void freeMemory() {

    }

    @Override
    public void setScale(float scale) {

    }

    /**
     * Scale reads as 0, not 1, and neither setScale nor setInitialScale changes it.
     */
    @Override
    public float getScale() {
        return 0;
    }

    /**
     * POST loads are dropped, like the two loadData variants and the header-taking loadUrl
     * overload.
     */
    @Override
    public void postUrl(String url, byte[] postData) {

    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return false;
    }

    @Override
    public void goBackOrForward(int steps) {

    }

    /**
     * No JavaScript interface is registered, so script reaches the page only through loadUrl's
     * bridge message.
     */
    @Override
    public void addJavascriptInterface(Object object, String interfaceName) {

    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return false;
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return false;
    }

    /**
     * No inner APWebView is held, so this returns null.
     */
    @Override
    public APWebView getInternalContentView() {
        return null;
    }

    @Override
    public void setAPWebViewListener(APWebViewListener webViewListener) {

    }

    @Override
    public APWebBackForwardList restoreState(Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {

    }

    /**
     * URL queries return null; the page URL recorded in the constructor lives in H5PageData, not
     * in this adapter.
     */
    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void setDownloadListener(APDownloadListener downloadListener) {

    }

    /**
     * Content size reads as 0 by 0, so layout code that measures content sees nothing.
     */
    @Override
    public int getContentWidth() {
        return 0;
    }

    @Override
    public int getContentHeight() {
        return 0;
    }

    @Override
    public boolean zoomIn() {
        return false;
    }

    @Override
    public APHitTestResult getHitTestResult() {
        return null;
    }

    @Override
    public APWebSettings getSettings() {
        // Same PatchProxy check as getView; a patched result replaces the whole settings object.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "getSettings()", new Class[0],
                APWebSettings.class);
        if (proxyResult.isSupported) {
            return (APWebSettings) proxyResult.result;
        }

        // Creates a new settings object on every call, so nothing set on one instance is visible
        // through another. Every setter ignores its value, and every getter except
        // getUserAgentString returns a fixed null, false or 0.
        return new APWebSettings() {
            // Redirect hook for this settings object, separate from the adapter's own. Only
            // getUserAgentString consults it.
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void setGeolocationDatabasePath(String databasePath) {

            }

            @Override
            public void setMediaPlaybackRequiresUserGesture(boolean require) {

            }

            @Override
            public void setNeedInitialFocus(boolean flag) {

            }

            @Override
            public void setPageCacheCapacity(int size) {

            }

            @Override
            public void setLoadsImagesAutomatically(boolean flag) {

            }

            @Override
            public String getCursiveFontFamily() {
                return null;
            }

            @Override
            public void setSansSerifFontFamily(String sansSerif) {

            }

            // Returns null; a computed agent string comes only from getUserAgentString.
            @Override
            public String getDefaultUserAgent(Context context) {
                return null;
            }

            @Override
            public APWebSettings.ZoomDensity getDefaultZoom() {
                return null;
            }

            @Override
            public void setDomStorageEnabled(boolean flag) {

            }

            @Override
            public void setMinimumFontSize(int size) {

            }

            @Override
            public String getFantasyFontFamily() {
                return null;
            }

            @Override
            public APWebSettings.TextSize getTextSize() {
                return null;
            }

            @Override
            public void setTextZoom(int textZoom) {

            }

            @Override
            public void setAllowFileAccessFromFileURLs(boolean flag) {

            }

            @Override
            public void setPluginState(APWebSettings.PluginState state) {

            }

            @Override
            public void setFantasyFontFamily(String fantasy) {

            }

            @Override
            public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {

            }

            @Override
            public void setDefaultFontSize(int size) {

            }

            @Override
            public int getDefaultFontSize() {
                return 0;
            }

            @Override
            public boolean getDatabaseEnabled() {
                return false;
            }

            @Override
            public boolean getSavePassword() {
                return false;
            }

            @Override
            public boolean getBlockNetworkImage() {
                return false;
            }

            @Override
            public void setSupportMultipleWindows(boolean support) {

            }

            @Override
            public void setAllowUniversalAccessFromFileURLs(boolean flag) {

            }

            @Override
            public void setDefaultTextEncodingName(String encoding) {

            }

            @Override
            public void setEnableFastScroller(boolean enabled) {

            }

            @Override
            public String getDefaultTextEncodingName() {
                return null;
            }

            @Override
            public void setLoadWithOverviewMode(boolean overview) {

            }

            @Override
            public boolean getLoadWithOverviewMode() {
                return false;
            }

            @Override
            public boolean getAllowFileAccessFromFileURLs() {
                return false;
            }

            @Override
            public void setTextSize(APWebSettings.TextSize t) {

            }

            @Override
            public void setDefaultFixedFontSize(int size) {

            }

            @Override
            public boolean getDomStorageEnabled() {
                return false;
            }

            @Override
            public String getUserAgentString() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, "getUserAgentString()",
                        new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                // Computed afresh on each call from the outer adapter's context field and the
                // wrapped view's start parameters. Both are read without checks, so nxView must be
                // non-null and context assigned before this runs. setUserAgentString below has no
                // effect on the result.
                return UserAgentBuilder.getDefaultUserAgent2(context, nxView.getStartParams());
            }

            @Override
            public void setUserAgentString(String ua) {

            }

            @Override
            public void setBlockNetworkImage(boolean flag) {

            }

            @Override
            public void setGeolocationEnabled(boolean flag) {

            }

            @Override
            public int getMinimumLogicalFontSize() {
                return 0;
            }

            @Override
            public boolean getJavaScriptCanOpenWindowsAutomatically() {
                return false;
            }

            @Override
            public void setLayoutAlgorithm(APWebSettings.LayoutAlgorithm l) {

            }

            @Override
            public void setAppCacheEnabled(boolean flag) {

            }

            @Override
            public void setSaveFormData(boolean save) {

            }

            @Override
            public boolean getSaveFormData() {
                return false;
            }

            @Override
            public void setAllowContentAccess(boolean allow) {

            }

            @Override
            public String getSerifFontFamily() {
                return null;
            }

            @Override
            public void setMinimumLogicalFontSize(int size) {

            }

            @Override
            public void setSerifFontFamily(String serif) {

            }

            @Override
            public int getCacheMode() {
                return 0;
            }

            @Override
            public String getDatabasePath() {
                return null;
            }

            @Override
            public String getSansSerifFontFamily() {
                return null;
            }

            @Override
            public void setDatabaseEnabled(boolean flag) {

            }

            @Override
            public boolean supportMultipleWindows() {
                return false;
            }

            @Override
            public void setCacheMode(int mode) {

            }

            @Override
            public void setSavePassword(boolean save) {

            }

            @Override
            public boolean getUseWideViewPort() {
                return false;
            }

            @Override
            public int getDefaultFixedFontSize() {
                return 0;
            }

            // Reports JavaScript as disabled and ignores the flag, even though loadUrl evaluates
            // scripts through the bridge.
            @Override
            public void setJavaScriptEnabled(boolean flag) {

            }

            @Override
            public void setStandardFontFamily(String font) {

            }

            @Override
            public void setDatabasePath(String databasePath) {

            }

            @Override
            public APWebSettings.LayoutAlgorithm getLayoutAlgorithm() {
                return null;
            }

            @Override
            public String getStandardFontFamily() {
                return null;
            }

            @Override
            public void setCursiveFontFamily(String cursive) {

            }

            @Override
            public APWebSettings.PluginState getPluginState() {
                return null;
            }

            @Override
            public void setAllowFileAccess(boolean allow) {

            }

            @Override
            public void setSupportZoom(boolean support) {

            }

            @Override
            public boolean getLoadsImagesAutomatically() {
                return false;
            }

            @Override
            public void setBuiltInZoomControls(boolean enabled) {

            }

            @Override
            public void setAppCachePath(String appCachePath) {

            }

            @Override
            public void setFixedFontFamily(String font) {

            }

            @Override
            public boolean getAllowFileAccess() {
                return false;
            }

            @Override
            public boolean getAllowUniversalAccessFromFileURLs() {
                return false;
            }

            @Override
            public boolean getMediaPlaybackRequiresUserGesture() {
                return false;
            }

            @Override
            public boolean getDisplayZoomControls() {
                return false;
            }

            @Override
            public boolean getAllowContentAccess() {
                return false;
            }

            @Override
            public void setDisplayZoomControls(boolean enabled) {

            }

            @Override
            public int getMinimumFontSize() {
                return 0;
            }

            @Override
            public boolean supportZoom() {
                return false;
            }

            @Override
            public boolean getBuiltInZoomControls() {
                return false;
            }

            @Override
            public String getFixedFontFamily() {
                return null;
            }

            @Override
            public int getTextZoom() {
                return 0;
            }

            @Override
            public boolean getJavaScriptEnabled() {
                return false;
            }

            @Override
            public void setUseWideViewPort(boolean use) {

            }
        };
    }

    /**
     * Neither script method here evaluates anything or calls its callback, so a caller waiting on
     * the callback gets no reply.
     */
    @Override
    public void execJavaScript4EmbedView(String script, IH5EmbedViewJSCallback callback) {

    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {

    }

    /**
     * Returns null even though the constructor received an H5Page, because the page itself is not
     * stored.
     */
    @Override
    public H5Page getH5Page() {
        return null;
    }

    /**
     * Native input and numeric keyboard plugins are not provided; both getters return null.
     */
    @Override
    public H5Plugin getH5NativeInput() {
        return null;
    }

    @Override
    public void setH5OverScrollListener(H5OverScrollListener listener) {

    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {

    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {

    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {

    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {

    }

    /**
     * Cache, SSL preference, form data and history clearing are no-ops, since the adapter keeps
     * none of that state.
     */
    @Override
    public void clearCache(boolean includeDiskFiles) {

    }

    @Override
    public void flingScroll(int vx, int vy) {

    }

    @Override
    public void clearSslPreferences() {

    }

    @Override
    public void removeJavascriptInterface(String name) {

    }

    @Override
    public void setWebChromeClient(APWebChromeClient client) {

    }

    @Override
    public void setTextSize(int size) {

    }

    @Override
    public APWebSettings.TextSize getTextSize(int size) {
        return null;
    }

    @Override
    public boolean zoomOut() {
        return false;
    }

    @Override
    public String getOriginalUrl() {
        return null;
    }

    /**
     * Snapshots produce nothing: capturePicture returns null, and getCurrentPageSnapshot returns
     * false without drawing into the given bitmap.
     */
    @Override
    public Picture capturePicture() {
        return null;
    }

    @Override
    public boolean getCurrentPageSnapshot(Rect sourceRect, Rect targetRect, Bitmap bitmap, boolean scale, int bitmapMode) {
        return false;
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {

    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        return null;
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return false;
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean webContentsDebuggingEnabled) {

    }

    @Override
    public void clearFormData() {

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void clearHistory() {

    }

    @Override
    public void savePassword(String host, String username, String password) {

    }

    @Override
    public void invokeZoomPicker() {

    }

    /**
     * Version, favicon and certificate queries all return null.
     */
    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public Bitmap getFavicon() {
        return null;
    }

    @Override
    public boolean pageUp(boolean top) {
        return false;
    }

    @Override
    public H5Plugin getH5NumInputKeyboard() {
        return null;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {

    }

    @Override
    public SslCertificate getCertificate() {
        return null;
    }

    /**
     * Reports not paused even after onPause, because onPause changes no state.
     */
    @Override
    public boolean isPaused() {
        return false;
    }

    /**
     * Returns an empty array rather than null, so callers can iterate without a check. No
     * credentials are kept, since setHttpAuthUsernamePassword ignores its arguments.
     */
    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return new String[0];
    }

}
