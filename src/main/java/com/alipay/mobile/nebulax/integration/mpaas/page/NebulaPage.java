/*
 * Makes a NebulaX page node also act as a legacy H5 page, so code written against the older H5
 * page API can drive it. The constructor builds one set of adapters and wires them into an
 * H5PageImplAdapter, and almost every H5 page call is passed straight to that adapter. The calls
 * need an order: construct the page, then call initNXView() once the inherited nxView exists,
 * which binds the adapters to the view, starts plugins and registers the page with its app.
 * onDestroy() undoes that registration. Lifecycle callbacks call the PageNode base first and then
 * send the matching page event through the same adapter.
 */
package com.alipay.mobile.nebulax.integration.mpaas.page;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.appcenter.model.H5Refer;
import com.alipay.mobile.nebula.embedviewcommon.H5NewEmbedBaseViewListener;
import com.alipay.mobile.nebula.newembedview.H5NewEmbedViewProvider;
import com.alipay.mobile.nebula.provider.H5EmbededViewProvider;
import com.alipay.mobile.nebula.view.H5LoadingView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.PageNode;
import com.alipay.mobile.nebulax.app.utils.AppUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.adapter.NXH5PageAdapter;
import com.alipay.mobile.nebulax.engine.api.model.LoadParams;
import com.alipay.mobile.nebulax.integration.base.api.INebulaApp;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;
import com.alipay.mobile.nebulax.integration.base.legacy.H5BridgeAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.H5PageImplAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.H5ScriptLoaderAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.H5ViewClientAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.H5ViewHolderAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.H5WebChromeClientAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.H5WebViewAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.ILegacyPage;
import com.alipay.mobile.nebulax.integration.mpaas.app.NebulaApp;

/**
 * Parent tracking is split. getApp() comes from PageNode, while getParent() and setParent() read
 * and write the parent held by pageImplAdapter.
 */
public class NebulaPage extends PageNode implements INebulaPage, ILegacyPage {

    /**
     * Created unbound in the constructor and given its target view only in initNXView(). Until
     * then, only the page data and session set up in the constructor can be relied on.
     */
    private H5WebViewAdapter            webViewAdapter;
    private H5ViewClientAdapter         viewClientAdapter;
    private H5WebChromeClientAdapter    webChromeClientAdapter;
    /**
     * Bridge adapter, bound to the NX view after nxView.init() so that JS bridge calls reach the
     * view.
     */
    private H5BridgeAdapter             bridgeAdapter;
    /**
     * Holds most of the page state (page data, session, parent, title, extras) and does most of
     * the work. Nearly every public method here is a one-line call into it.
     */
    private H5PageImplAdapter           pageImplAdapter;

    /**
     * Standard Android Parcelable factory. Each parcel is handed to the Parcel constructor below.
     */
    public static final Parcelable.Creator<NebulaPage> CREATOR = new Parcelable.Creator<NebulaPage>() {
        public NebulaPage createFromParcel(Parcel source) {
            return new NebulaPage(source);
        }

        public NebulaPage[] newArray(int size) {
            return new NebulaPage[size];
        }
    };


    /**
     * Only PageNode's own state is read back here. No adapters are built, so the adapter fields
     * stay null on a page made this way.
     */
    public NebulaPage(Parcel in) {
        super(in);
    }

    @Override
    public boolean isNebulaX() {
        return true;
    }

    /**
     * Builds the page for the given app. The app's context must be an Activity and the app must be
     * a NebulaApp, or the casts below throw ClassCastException.
     */
    public NebulaPage(App parent) {
        super(parent);

        Activity activity = (Activity) parent.getAppContext().getContext();
        Bundle startParams = parent.getStartParams();

        // The view-holder and script-loader adapters are needed only while building
        // pageImplAdapter, so they are locals. The other four are kept as fields so initNXView()
        // can bind them to the view later.
        H5ViewHolderAdapter viewHolderAdapter   = new H5ViewHolderAdapter();
        webViewAdapter                          = new H5WebViewAdapter();
        webChromeClientAdapter                  = new H5WebChromeClientAdapter();
        viewClientAdapter                       = new H5ViewClientAdapter();
        H5ScriptLoaderAdapter scriptLoaderAdapter                = new H5ScriptLoaderAdapter();
        bridgeAdapter                           = new H5BridgeAdapter();

        pageImplAdapter                         = new H5PageImplAdapter(activity, startParams, viewHolderAdapter,
                webViewAdapter, bridgeAdapter, webChromeClientAdapter, viewClientAdapter, scriptLoaderAdapter);
        // These steps need pageImplAdapter to exist, and bindSession ties the page to the
        // NebulaApp's session before any page data is changed.
        pageImplAdapter.initUcdevConfig();
        pageImplAdapter.bindSession((NebulaApp) parent);
        pageImplAdapter.getPageData().setNebulaX(true);

        // Only NATIVE_CUBE apps get a cube render type. For other app types the page data keeps
        // whatever default it has.
        if (parent.getAppType() == App.AppType.NATIVE_CUBE) {
            pageImplAdapter.getPageData().setCubeRenderType("native");
        }

        // setParent is overridden below to write into pageImplAdapter, so this call must stay
        // after the adapter is assigned. If it ran earlier, it would throw a NullPointerException.
        setParent((H5CoreNode) parent);
    }

    @Override
    public void initNXView() {
        if (nxView instanceof NXH5PageAdapter) {
            pageImplAdapter.bindH5PageAdapter((NXH5PageAdapter) nxView);
        }
        webViewAdapter.bindTarget(getNXView());
        nxView.init();
        bridgeAdapter.bindTarget(getNXView());
        viewClientAdapter.bindTarget(getNXView());
        webChromeClientAdapter.bindTarget(getNXView());

        pageImplAdapter.initPlugins();

        // Registration happens only for INebulaApp parents. onDestroy() removes the page from the
        // same list, so the two calls must stay paired.
        App parent = getApp();
        if (parent instanceof INebulaApp) {
            ((INebulaApp) parent).addPage(this);
        }
    }

    @Override
    public void loadUrl(String url) {
        LoadParams params = new LoadParams();
        params.url = url;
        params.containerWidth = AppUtils.getContainerWidth(getApp().getAppContext().getContext(), pageContext);
        params.containerHeight = AppUtils.getContainerHeight(getApp().getAppContext().getContext(), pageContext);
        nxView.load(params);
    }

    @Override
    public boolean doExitPage() {
        return pageImplAdapter.doExitPage();
    }

    @Override
    public Bundle getParams() {
        return getStartParams();
    }

    @Override
    public boolean addChild(H5CoreNode child) {
        return pageImplAdapter.addChild(child);
    }

    @Override
    public void applyParamsIfNeed() {
        pageImplAdapter.applyParamsIfNeed();
    }

    @Override
    public boolean backPressed() {
        if (webChromeClientAdapter != null && webChromeClientAdapter.mCustomViewCallback != null) {
            try {
                webChromeClientAdapter.mCustomViewCallback.onCustomViewHidden();
            } catch (Exception e) {
                NXLogger.e("NebulaXInt:NebulaPage", e);
            }
            return true;
        } else {
            return super.backPressed();
        }
    }

    @Override
    public void execJavaScript4EmbedView(String js, IH5EmbedViewJSCallback callback) {
        pageImplAdapter.execJavaScript4EmbedView(js, callback);
    }

    @Override
    public boolean exitPage() {
        return pageImplAdapter.exitPage();
    }

    @Override
    public boolean exitTabPage() {
        return pageImplAdapter.exitTabPage();
    }

    @Override
    public APWebViewClient getAPWebViewClient() {
        return pageImplAdapter.getAPWebViewClient();
    }

    @Override
    public String getAdvertisementViewTag() {
        return pageImplAdapter.getAdvertisementViewTag();
    }

    @Override
    public H5AvailablePageData getAvailablePageData() {
        return pageImplAdapter.getAvailablePageData();
    }

    @Override
    public H5Bridge getBridge() {
        return pageImplAdapter.getBridge();
    }

    @Override
    public View getContentView() {
        return pageImplAdapter.getContentView();
    }

    @Override
    public H5Context getContext() {
        return pageImplAdapter.getContext();
    }

    @Override
    public H5Data getData() {
        return pageImplAdapter.getData();
    }

    @Override
    public H5EmbededViewProvider getEmbededViewProvider() {
        return pageImplAdapter.getEmbededViewProvider();
    }

    @Override
    public Object getExtra(String key) {
        return pageImplAdapter.getExtra(key);
    }

    @Override
    public H5LoadingView getH5LoadingView() {
        return pageImplAdapter.getH5LoadingView();
    }

    @Override
    public H5TitleView getH5TitleBar() {
        return pageImplAdapter.getH5TitleBar();
    }

    @Override
    public long getLastTouch() {
        return pageImplAdapter.getLastTouch();
    }

    @Override
    public H5NewEmbedViewProvider getNewEmbedViewProvider() {
        return pageImplAdapter.getNewEmbedViewProvider();
    }

    @Override
    public View getNewEmbedViewRoot(H5NewEmbedBaseViewListener baseViewListener) {
        return pageImplAdapter.getNewEmbedViewRoot(baseViewListener);
    }

    @Override
    public H5PageData getPageData() {
        return pageImplAdapter.getPageData();
    }

    @Override
    public int getPageId() {
        return pageImplAdapter.getPageId();
    }

    @Override
    public H5CoreNode getParent() {
        return pageImplAdapter.getParent();
    }

    @Override
    public String getPerformance() {
        return pageImplAdapter.getPerformance();
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pageImplAdapter.getPluginManager();
    }

    @Override
    public String getRedirectUrl() {
        return pageImplAdapter.getRedirectUrl();
    }

    /**
     * Read from the inherited pageContext. setRootView() writes to pageImplAdapter instead, so the
     * view passed there is not what this method returns.
     */
    @Override
    public View getRootView() {
        return pageContext.getContentView();
    }

    @Override
    public H5Session getSession() {
        return pageImplAdapter.getSession();
    }

    @Override
    public String getShareUrl() {
        return pageImplAdapter.getShareUrl();
    }

    @Override
    public String getTitle() {
        return pageImplAdapter.getTitle();
    }

    @Override
    public H5Page.H5TitleBarReadyCallback getTitleBarReadyCallBack() {
        return pageImplAdapter.getTitleBarReadyCallBack();
    }

    @Override
    public String getUrl() {
        String url = pageImplAdapter.getUrl();
        if (url == null) {
            url = getPageURI();
        }
        return url;
    }

    @Override
    public String getVersion() {
        return pageImplAdapter.getVersion();
    }

    @Override
    public ViewGroup getViewGroup() {
        return pageImplAdapter.getViewGroup();
    }

    @Override
    public APWebView getWebView() {
        return pageImplAdapter.getWebView();
    }

    @Override
    public int getWebViewId() {
        return pageImplAdapter.getWebViewId();
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return pageImplAdapter.handleEvent(event, context);
    }

    @Override
    public boolean hasContentBeforeRedirect() {
        return pageImplAdapter.hasContentBeforeRedirect();
    }

    @Override
    public boolean ifContainsEmbedSurfaceView() {
        return pageImplAdapter.ifContainsEmbedSurfaceView();
    }

    @Override
    public boolean ifContainsEmbedView() {
        return pageImplAdapter.ifContainsEmbedView();
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return pageImplAdapter.interceptEvent(event, context);
    }

    @Override
    public boolean isTinyApp() {
        return getApp().getAppType().isTiny();
    }

    @Override
    public boolean isTransparentTitleState() {
        return pageImplAdapter.isTransparentTitleState();
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        pageImplAdapter.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void onDestroy() {
        pageImplAdapter.setParent(null);
        App parent = getApp();
        if (parent instanceof INebulaApp) {
            ((INebulaApp) parent).removePage(this);
        }
        super.onDestroy();
    }

    @Override
    public void onInitialize(H5CoreNode parent) {
        pageImplAdapter.onInitialize(parent);
    }

    @Override
    public boolean onInterceptError(String type, int errorCode) {
        return pageImplAdapter.onInterceptError(type, errorCode);
    }

    @Override
    public void onPause() {
        super.onPause();
        sendEvent("h5PagePause", null);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        pageImplAdapter.onPrepare(filter);
    }

    @Override
    public void onRelease() {
        pageImplAdapter.onRelease();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendEvent("h5PageResume", null);
    }

    @Override
    public void onShow() {
        super.onShow();
        // 设置referUrl
        getPageData().setReferUrl(H5Refer.referUrl);
        if (Nebula.DEBUG) {
            NXLogger.d("NebulaXInt:NebulaPage", "h5page resume, getRefer : " + H5Refer.referUrl);
        }
        sendEvent("H5_AL_PAGE_RESUME", null);
    }

    @Override
    public boolean pageIsClose() {
        return pageImplAdapter.pageIsClose();
    }

    @Override
    public boolean removeChild(H5CoreNode child) {
        return pageImplAdapter.removeChild(child);
    }

    @Override
    public void replace(String url) {
        pageImplAdapter.replace(url);
    }

    @Override
    public boolean scriptbizLoadedAndBridgeLoaded() {
        return pageImplAdapter.scriptbizLoadedAndBridgeLoaded();
    }

    @Override
    public void sendEvent(String event, JSONObject params) {
        NXLogger.d("NebulaXInt:NebulaPage", "sendEvent " + event + " with param: " + params);
        pageImplAdapter.sendEvent(event, params);
    }

    @Override
    public void sendExitEvent() {
        pageImplAdapter.sendExitEvent();
    }

    @Override
    public void setContainsEmbedSurfaceView(boolean containsEmbedSurfaceView) {
        pageImplAdapter.setContainsEmbedSurfaceView(containsEmbedSurfaceView);
    }

    @Override
    public void setContainsEmbedView(boolean containsEmbedView) {
        pageImplAdapter.setContainsEmbedView(containsEmbedView);
    }

    @Override
    public void setContentBeforeRedirect(boolean contentBeforeRedirect) {
        pageImplAdapter.setContentBeforeRedirect(contentBeforeRedirect);
    }

    @Override
    public void setData(H5Data data) {
        pageImplAdapter.setData(data);
    }

    @Override
    public void setExtra(String key, Object extra) {
        pageImplAdapter.setExtra(key, extra);
    }

    @Override
    public void setH5ErrorHandler(H5Page.H5ErrorHandler errorHandler) {
        pageImplAdapter.setH5ErrorHandler(errorHandler);
    }

    @Override
    public void setH5TitleBar(H5TitleView titleBar) {
        pageImplAdapter.setH5TitleBar(titleBar);
    }

    @Override
    public void setHandler(H5Page.H5PageHandler handler) {
        pageImplAdapter.setHandler(handler);
    }

    @Override
    public void setNewEmbedViewRoot(View newEmbedViewRoot) {
        pageImplAdapter.setNewEmbedViewRoot(newEmbedViewRoot);
    }

    @Override
    public void setPageId(int pageId) {
        pageImplAdapter.setPageId(pageId);
    }

    @Override
    public void setParent(H5CoreNode parent) {
        pageImplAdapter.setParent(parent);
    }

    @Override
    public void setPerformance(String performance) {
        pageImplAdapter.setPerformance(performance);
    }

    @Override
    public void setRootView(View rootView) {
        pageImplAdapter.setRootView(rootView);
    }

    @Override
    public void setTextSize(int sizeFlag) {
        pageImplAdapter.setTextSize(sizeFlag);
    }

    @Override
    public void setTitle(String title) {
        pageImplAdapter.setTitle(title);
    }

    @Override
    public void setTitleBarReadyCallBack(H5Page.H5TitleBarReadyCallback titleBarReadyCallBack) {
        pageImplAdapter.setTitleBarReadyCallBack(titleBarReadyCallBack);
    }

    @Override
    public void setWebViewId(int webViewId) {
        pageImplAdapter.setWebViewId(webViewId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
