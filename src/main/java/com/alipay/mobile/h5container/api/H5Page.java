package com.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.H5EmbededViewProvider;
import com.alipay.mobile.nebula.embedviewcommon.H5NewEmbedBaseViewListener;
import com.alipay.mobile.nebula.newembedview.H5NewEmbedViewProvider;
import com.alipay.mobile.nebula.view.H5LoadingView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

/** One web page of the container: its web view, bridge, title bar and start parameters. */
public interface H5Page extends H5CoreNode {

    /** Asked before the page exits on back or close; false keeps the page. */
    interface H5PageHandler {
        boolean shouldExit();
    }

    /** Asked when the page fails to load; true when the handler showed the error itself. */
    interface H5ErrorHandler {
        boolean shouldInterceptError(String url, int statusCode);
    }

    /** Told once the title bar of the page exists. */
    interface H5TitleBarReadyCallback {
        void onTitleBarReady();
    }

    Bundle getParams();

    String getUrl();

    String getTitle();

    void setTitle(String title);

    String getShareUrl();

    String getRedirectUrl();

    String getVersion();

    H5Context getContext();

    H5Session getSession();

    H5Bridge getBridge();

    APWebView getWebView();

    APWebViewClient getAPWebViewClient();

    View getContentView();

    ViewGroup getViewGroup();

    View getRootView();

    void setRootView(View rootView);

    H5PageData getPageData();

    H5AvailablePageData getAvailablePageData();

    H5TitleView getH5TitleBar();

    void setH5TitleBar(H5TitleView titleBar);

    H5LoadingView getH5LoadingView();

    H5EmbededViewProvider getEmbededViewProvider();

    H5NewEmbedViewProvider getNewEmbedViewProvider();

    View getNewEmbedViewRoot(H5NewEmbedBaseViewListener baseViewListener);

    void setNewEmbedViewRoot(View newEmbedViewRoot);

    void execJavaScript4EmbedView(String js, IH5EmbedViewJSCallback callback);

    void loadUrl(String url);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void replace(String url);

    boolean exitPage();

    boolean exitTabPage();

    boolean doExitPage();

    void sendExitEvent();

    boolean pageIsClose();

    void setHandler(H5PageHandler handler);

    void setH5ErrorHandler(H5ErrorHandler errorHandler);

    boolean onInterceptError(String type, int errorCode);

    H5TitleBarReadyCallback getTitleBarReadyCallBack();

    void setTitleBarReadyCallBack(H5TitleBarReadyCallback callback);

    Object getExtra(String key);

    void setExtra(String key, Object extra);

    long getLastTouch();

    int getPageId();

    void setPageId(int pageId);

    int getWebViewId();

    void setWebViewId(int webViewId);

    String getPerformance();

    void setPerformance(String performance);

    String getAdvertisementViewTag();

    boolean isTransparentTitleState();

    boolean isTinyApp();

    boolean hasContentBeforeRedirect();

    void setContentBeforeRedirect(boolean contentBeforeRedirect);

    boolean ifContainsEmbedView();

    void setContainsEmbedView(boolean containsEmbedView);

    boolean ifContainsEmbedSurfaceView();

    void setContainsEmbedSurfaceView(boolean containsEmbedSurfaceView);

    boolean scriptbizLoadedAndBridgeLoaded();

    void applyParamsIfNeed();

    void setTextSize(int sizeFlag);
}
