package com.alipay.mobile.nebula.basebridge;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.embedviewcommon.H5NewEmbedBaseViewListener;
import com.alipay.mobile.nebula.newembedview.H5NewEmbedViewProvider;
import com.alipay.mobile.nebula.provider.H5EmbededViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5LoadingView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.core.H5CoreTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * A page without a web view: the target of JS API calls that reach this process for a page shown
 * elsewhere (a lite process's page). It keeps its parameters, context and data; what needs a web
 * view (loading, scripts, views) does nothing.
 */
public class H5BasePage extends H5CoreTarget implements H5Page {

    private H5Context h5Context;
    private final H5Session session;
    private final Bundle params;
    private final H5PageData pageData = new H5PageData();
    private final H5AvailablePageData availablePageData = new H5AvailablePageData();
    private final Map<String, Object> extras = new HashMap<>();
    private String title;
    private View rootView;
    private H5TitleView titleBar;
    private H5TitleBarReadyCallback titleBarReadyCallback;
    private int pageId;
    private int webViewId;
    private String performance;
    private boolean contentBeforeRedirect;
    private boolean containsEmbedView;
    private boolean containsEmbedSurfaceView;
    private boolean closed;

    public H5BasePage(Context context, H5Session session, Bundle params) {
        this.h5Context = new H5Context(context);
        this.session = session;
        this.params = params == null ? new Bundle() : params;
    }

    public void setH5Context(Context context) {
        this.h5Context = new H5Context(context);
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        return H5Utils.getString(params, "url");
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getShareUrl() {
        return getUrl();
    }

    @Override
    public String getRedirectUrl() {
        return getUrl();
    }

    @Override
    public String getVersion() {
        return H5Utils.getString(params, "appVersion");
    }

    @Override
    public H5Context getContext() {
        return h5Context;
    }

    @Override
    public H5Session getSession() {
        return session;
    }

    @Override
    public H5Bridge getBridge() {
        return null;
    }

    @Override
    public APWebView getWebView() {
        return null;
    }

    @Override
    public APWebViewClient getAPWebViewClient() {
        return null;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public ViewGroup getViewGroup() {
        return null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public H5PageData getPageData() {
        return pageData;
    }

    @Override
    public H5AvailablePageData getAvailablePageData() {
        return availablePageData;
    }

    @Override
    public H5TitleView getH5TitleBar() {
        return titleBar;
    }

    @Override
    public void setH5TitleBar(H5TitleView titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public H5LoadingView getH5LoadingView() {
        return null;
    }

    @Override
    public H5EmbededViewProvider getEmbededViewProvider() {
        return null;
    }

    @Override
    public H5NewEmbedViewProvider getNewEmbedViewProvider() {
        return null;
    }

    @Override
    public View getNewEmbedViewRoot(H5NewEmbedBaseViewListener baseViewListener) {
        return null;
    }

    @Override
    public void setNewEmbedViewRoot(View newEmbedViewRoot) {
    }

    @Override
    public void execJavaScript4EmbedView(String js, IH5EmbedViewJSCallback callback) {
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    }

    @Override
    public void replace(String url) {
    }

    @Override
    public boolean exitPage() {
        closed = true;
        return true;
    }

    @Override
    public boolean exitTabPage() {
        return exitPage();
    }

    @Override
    public boolean doExitPage() {
        return exitPage();
    }

    @Override
    public void sendExitEvent() {
    }

    @Override
    public boolean pageIsClose() {
        return closed;
    }

    @Override
    public void setHandler(H5PageHandler handler) {
    }

    @Override
    public void setH5ErrorHandler(H5ErrorHandler errorHandler) {
    }

    @Override
    public boolean onInterceptError(String type, int errorCode) {
        return false;
    }

    @Override
    public H5TitleBarReadyCallback getTitleBarReadyCallBack() {
        return titleBarReadyCallback;
    }

    @Override
    public void setTitleBarReadyCallBack(H5TitleBarReadyCallback callback) {
        this.titleBarReadyCallback = callback;
    }

    @Override
    public Object getExtra(String key) {
        return extras.get(key);
    }

    @Override
    public void setExtra(String key, Object extra) {
        extras.put(key, extra);
    }

    @Override
    public long getLastTouch() {
        return 0;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    @Override
    public int getWebViewId() {
        return webViewId;
    }

    @Override
    public void setWebViewId(int webViewId) {
        this.webViewId = webViewId;
    }

    @Override
    public String getPerformance() {
        return performance;
    }

    @Override
    public void setPerformance(String performance) {
        this.performance = performance;
    }

    @Override
    public String getAdvertisementViewTag() {
        return null;
    }

    @Override
    public boolean isTransparentTitleState() {
        return false;
    }

    @Override
    public boolean isTinyApp() {
        return H5Utils.getBoolean(params, "isTinyApp", false);
    }

    @Override
    public boolean hasContentBeforeRedirect() {
        return contentBeforeRedirect;
    }

    @Override
    public void setContentBeforeRedirect(boolean contentBeforeRedirect) {
        this.contentBeforeRedirect = contentBeforeRedirect;
    }

    @Override
    public boolean ifContainsEmbedView() {
        return containsEmbedView;
    }

    @Override
    public void setContainsEmbedView(boolean containsEmbedView) {
        this.containsEmbedView = containsEmbedView;
    }

    @Override
    public boolean ifContainsEmbedSurfaceView() {
        return containsEmbedSurfaceView;
    }

    @Override
    public void setContainsEmbedSurfaceView(boolean containsEmbedSurfaceView) {
        this.containsEmbedSurfaceView = containsEmbedSurfaceView;
    }

    @Override
    public boolean scriptbizLoadedAndBridgeLoaded() {
        return false;
    }

    @Override
    public void applyParamsIfNeed() {
    }

    @Override
    public void setTextSize(int sizeFlag) {
    }
}
