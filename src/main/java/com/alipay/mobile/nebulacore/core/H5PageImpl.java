package com.alipay.mobile.nebulacore.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.embedviewcommon.H5NewEmbedBaseViewListener;
import com.alipay.mobile.nebula.newembedview.H5NewEmbedViewProvider;
import com.alipay.mobile.nebula.provider.H5EmbededViewProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5LoadingView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.config.H5PluginConfigManager;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.node.Scope;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One web page of the container over Android's WebView: the web view, the bridge that hands the
 * page's JS calls to the container's tree, the start parameters and the page's own events
 * (h5PageStarted, h5PageFinished, h5PageReceivedTitle, h5PageClosed ...). The page answers a few
 * calls of the page's script itself (setTitle, popWindow, pushWindow, exitSession); all others go
 * to the plugins of the page, its session and the service. It is also the NebulaX page of its
 * session's app, so that bridge extensions bind to it.
 */
public class H5PageImpl extends H5CoreTarget implements H5Page, Page {

    private static final String TAG = "H5PageImpl";

    /** The number of pages open in the process. */
    public static int H5PAGE_INDEX = 0;

    protected H5Context h5Context;
    protected H5Session h5Session;
    protected Bundle startParams;
    protected boolean exited;
    protected H5WebView h5WebView;
    protected H5Bridge h5Bridge;

    private final H5PageData pageData = new H5PageData();
    private final H5AvailablePageData availablePageData = new H5AvailablePageData();
    private final Map<String, Object> extras = new HashMap<>();
    private final PageWebViewClient webViewClient = new PageWebViewClient();
    private final FrameLayout contentView;
    private View rootView;
    private View newEmbedViewRoot;
    private H5TitleView titleBar;
    private H5LoadingView loadingView;
    private H5PageHandler pageHandler;
    private H5ErrorHandler errorHandler;
    private H5TitleBarReadyCallback titleBarReadyCallback;
    private String title;
    private String redirectUrl;
    private String performance;
    private long lastTouch;
    private int pageId;
    private int webViewId;
    private boolean contentBeforeRedirect;
    private boolean containsEmbedView;
    private boolean containsEmbedSurfaceView;
    private boolean bridgeLoaded;

    public H5PageImpl(Activity activity, H5Bundle bundle) {
        this.h5Context = new H5Context(activity);
        this.startParams = bundle == null || bundle.getParams() == null ? new Bundle() : bundle.getParams();
        this.h5Data = new H5MemData();
        this.h5WebView = new H5WebView(activity);
        this.h5Bridge = new H5BridgeImpl(h5WebView, this);
        this.webViewId = h5WebView.getWebViewIndex();
        this.pageId = hashCode();
        this.title = H5Utils.getString(startParams, H5Param.DEFAULT_TITLE);
        h5WebView.setWebViewClient(webViewClient);
        h5WebView.setWebChromeClient(new PageChromeClient());
        contentView = new FrameLayout(activity);
        contentView.addView(h5WebView.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = contentView;
        pageData.setCreate(System.currentTimeMillis());
        pageData.setPageUrl(getUrl());
        pageData.setAppId(H5Utils.getString(startParams, H5Param.APP_ID));
        H5PAGE_INDEX++;
        initPlugins();
    }

    /** Registers the plugins that bundles configured for the scope "page". */
    public void initPlugins() {
        H5Plugin plugin = H5PluginConfigManager.getInstance().createPlugin(H5Plugin.SCOPE_PAGE, getPluginManager());
        if (plugin != null) {
            getPluginManager().register(plugin);
        }
    }

    /** Loads the start url of the page. */
    public void loadStartUrl() {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            H5Log.w(TAG, "no url to load");
            return;
        }
        pageData.setStart(System.currentTimeMillis());
        loadUrl(url);
    }

    public H5WebView getH5WebView() {
        return h5WebView;
    }

    public void setSession(H5Session session) {
        this.h5Session = session;
    }

    // ---- the page's own answers to calls of its script ----

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        JSONObject param = event.getParam();
        if (H5Plugin.CommonEvents.SET_TITLE.equals(action)) {
            setTitle(H5Utils.getString(param, "title"));
            if (context != null) {
                context.sendSuccess();
            }
            return true;
        }
        if (H5Plugin.CommonEvents.POP_WINDOW.equals(action) || "closeWebview".equals(action)) {
            App app = getApp();
            Object data = param == null ? null : param.get("data");
            if (app != null && data != null) {
                app.setPopParams(data instanceof String ? (String) data : JSONObject.toJSONString(data));
            }
            exitPage();
            if (context != null) {
                context.sendSuccess();
            }
            return true;
        }
        if (H5Plugin.CommonEvents.EXIT_SESSION.equals(action)) {
            if (h5Session != null) {
                h5Session.exitSession();
            } else {
                exitPage();
            }
            if (context != null) {
                context.sendSuccess();
            }
            return true;
        }
        if (H5Plugin.CommonEvents.PUSH_WINDOW.equals(action)) {
            String url = H5Utils.getString(param, H5Param.URL);
            H5Service service = H5Utils.findServiceByInterface(H5Service.class.getName());
            if (TextUtils.isEmpty(url) || service == null) {
                if (context != null) {
                    context.sendError(event, H5Event.Error.INVALID_PARAM);
                }
                return true;
            }
            H5Bundle bundle = new H5Bundle();
            Bundle params = new Bundle();
            params.putString(H5Param.URL, resolveUrl(getUrl(), url));
            if (h5Session != null) {
                params.putString(H5Param.SESSION_ID, h5Session.getId());
            }
            JSONObject passed = H5Utils.getJSONObject(param, "param", null);
            if (passed != null) {
                for (String key : passed.keySet()) {
                    Object value = passed.get(key);
                    if (value != null) {
                        params.putString(key, String.valueOf(value));
                    }
                }
            }
            bundle.setParams(params);
            service.startPage(null, bundle);
            if (context != null) {
                context.sendSuccess();
            }
            return true;
        }
        return false;
    }

    // ---- H5Page ----

    @Override
    public Bundle getParams() {
        return startParams;
    }

    @Override
    public String getUrl() {
        String current = h5WebView == null ? null : h5WebView.getUrl();
        return TextUtils.isEmpty(current) ? H5Utils.getString(startParams, H5Param.URL) : current;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        if (titleBar != null) {
            titleBar.setTitle(title);
        } else {
            Activity activity = h5Context.getActivity();
            if (activity instanceof H5Activity && title != null) {
                activity.setTitle(title);
            }
        }
    }

    @Override
    public String getShareUrl() {
        return getUrl();
    }

    @Override
    public String getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    public String getVersion() {
        return h5WebView == null ? null : h5WebView.getVersion();
    }

    @Override
    public H5Context getContext() {
        return h5Context;
    }

    @Override
    public H5Session getSession() {
        return h5Session;
    }

    @Override
    public void setParent(H5CoreNode parent) {
        super.setParent(parent);
        if (parent instanceof H5Session) {
            h5Session = (H5Session) parent;
        }
    }

    @Override
    public H5Bridge getBridge() {
        return h5Bridge;
    }

    @Override
    public APWebView getWebView() {
        return h5WebView;
    }

    @Override
    public APWebViewClient getAPWebViewClient() {
        return webViewClient;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public ViewGroup getViewGroup() {
        return contentView;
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
        if (titleBar != null) {
            titleBar.setH5Page(this);
            if (title != null) {
                titleBar.setTitle(title);
            }
            if (titleBarReadyCallback != null) {
                titleBarReadyCallback.onTitleBarReady();
            }
        }
    }

    @Override
    public H5LoadingView getH5LoadingView() {
        return loadingView;
    }

    public void setH5LoadingView(H5LoadingView loadingView) {
        this.loadingView = loadingView;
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
        return newEmbedViewRoot;
    }

    @Override
    public void setNewEmbedViewRoot(View newEmbedViewRoot) {
        this.newEmbedViewRoot = newEmbedViewRoot;
    }

    @Override
    public void execJavaScript4EmbedView(String js, final IH5EmbedViewJSCallback callback) {
        if (h5WebView == null) {
            return;
        }
        h5WebView.evaluateJavascript(js, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onReceiveValue(value);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        if (h5WebView != null && !exited) {
            h5WebView.loadUrl(url);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (h5WebView != null && !exited) {
            h5WebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void replace(String url) {
        if (h5WebView != null && !exited) {
            h5WebView.evaluateJavascript("location.replace(" + JSONObject.toJSONString(url) + ");", null);
        }
    }

    /** Closes the page unless its handler keeps it. */
    @Override
    public boolean exitPage() {
        if (pageHandler != null && !pageHandler.shouldExit()) {
            return false;
        }
        sendExitEvent();
        return true;
    }

    @Override
    public boolean exitTabPage() {
        return exitPage();
    }

    /** Releases the page: its event h5PageClosed, its web view, bridge and plugins. */
    @Override
    public boolean doExitPage() {
        if (exited) {
            H5Log.d(TAG, "page already exited!");
            return false;
        }
        exited = true;
        H5PAGE_INDEX--;
        sendEvent(H5Plugin.CommonEvents.H5_PAGE_CLOSED, null);
        H5Session session = h5Session;
        if (session != null) {
            session.removePage(this);
        }
        h5Bridge.onRelease();
        if (h5WebView != null) {
            h5WebView.destroy();
        }
        onRelease();
        return true;
    }

    /** Closes the page's activity when the page is its content, then releases the page. */
    @Override
    public void sendExitEvent() {
        Activity activity = h5Context.getActivity();
        doExitPage();
        if (activity != null && !activity.isFinishing() && activity instanceof H5Activity
                && ((H5Activity) activity).getH5Page() == this) {
            activity.finish();
        }
    }

    @Override
    public boolean pageIsClose() {
        return exited;
    }

    @Override
    public void setHandler(H5PageHandler handler) {
        this.pageHandler = handler;
    }

    @Override
    public void setH5ErrorHandler(H5ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public boolean onInterceptError(String type, int errorCode) {
        return errorHandler != null && errorHandler.shouldInterceptError(type, errorCode);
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
        return lastTouch;
    }

    public void setLastTouch(long lastTouch) {
        this.lastTouch = lastTouch;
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
        return "h5_ad_view_" + pageId;
    }

    @Override
    public boolean isTransparentTitleState() {
        return !TextUtils.isEmpty(H5Utils.getString(startParams, H5Param.TRANSPARENT_TITLE));
    }

    @Override
    public boolean isTinyApp() {
        return "YES".equalsIgnoreCase(H5Utils.getString(startParams, "isTinyApp"));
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
        return bridgeLoaded;
    }

    @Override
    public void applyParamsIfNeed() {
        applyParams();
    }

    /** Shows the start parameters that concern the page: its default title. */
    protected void applyParams() {
        String defaultTitle = H5Utils.getString(startParams, H5Param.DEFAULT_TITLE);
        if (!TextUtils.isEmpty(defaultTitle) && TextUtils.isEmpty(title)) {
            setTitle(defaultTitle);
        }
    }

    @Override
    public void setTextSize(int sizeFlag) {
        if (h5WebView != null) {
            h5WebView.setTextSize(sizeFlag);
        }
    }

    // ---- the NebulaX page ----

    @Override
    public long getNodeId() {
        return pageId;
    }

    @Override
    public Node getParentNode() {
        return h5Session instanceof Node ? (Node) h5Session : null;
    }

    @Override
    public void setParentNode(Node parent) {
        if (parent instanceof H5CoreNode) {
            setParent((H5CoreNode) parent);
        }
    }

    @Override
    public Class<? extends Scope> getScopeType() {
        return Page.class;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void pushChild(Node child) {
        nodeData.pushChild(child);
    }

    @Override
    public Node popChild() {
        return nodeData.popChild();
    }

    @Override
    public Node peekChild() {
        return nodeData.peekChild();
    }

    @Override
    public boolean removeChild(Node child) {
        return nodeData.removeChild(child);
    }

    @Override
    public int getChildCount() {
        return nodeData.getChildCount();
    }

    @Override
    public Node getChildAt(int index) {
        return nodeData.getChildAt(index);
    }

    @Override
    public boolean isChildless() {
        return nodeData.getChildCount() == 0;
    }

    @Override
    public App getApp() {
        return h5Session instanceof App ? (App) h5Session : null;
    }

    @Override
    public String getPageURI() {
        return getUrl();
    }

    @Override
    public String getOriginalURI() {
        return H5Utils.getString(startParams, H5Param.URL);
    }

    @Override
    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public Bundle getSceneParams() {
        return h5Session == null ? null : h5Session.getSceneParams();
    }

    /** A container page renders in its H5 web view, not in a NebulaX view. */
    @Override
    public com.alipay.mobile.nebulax.engine.api.NXView getNXView() {
        return null;
    }

    /** A container page is shown by its H5 activity, not in a NebulaX page context. */
    @Override
    public com.alipay.mobile.nebulax.app.PageContext getPageContext() {
        return null;
    }

    @Override
    public void init() {
    }

    @Override
    public void show() {
        sendEvent(H5Plugin.CommonEvents.H5_PAGE_RESUME, null);
    }

    @Override
    public void hide() {
        sendEvent(H5Plugin.CommonEvents.H5_PAGE_PAUSE, null);
    }

    /** Goes back in the page's history when it can. */
    @Override
    public boolean backPressed() {
        if (h5WebView != null && h5WebView.canGoBack()) {
            h5WebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void exit() {
        exitPage();
    }

    /** The data the page above this one left when it closed (popWindow), taken once. */
    @Override
    public Object buildResumeEventParams() {
        App app = getApp();
        if (app == null || app.getPopParams() == null) {
            return null;
        }
        String popParams = app.getPopParams();
        app.setPopParams(null);
        Object data = H5Utils.parseObject(popParams);
        return data != null ? data : popParams;
    }

    @Override
    public JSONObject buildShowEventParams() {
        return new JSONObject();
    }

    private void loadBridge() {
        if (h5WebView != null && !exited) {
            h5WebView.evaluateJavascript(H5BridgeImpl.BRIDGE_JS, null);
            bridgeLoaded = true;
        }
    }

    /** The url of a link relative to the page's url. */
    private static String resolveUrl(String base, String url) {
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        try {
            return new java.net.URI(base).resolve(url).toString();
        } catch (Exception e) {
            return url;
        }
    }

    private JSONObject urlParam(String url) {
        JSONObject param = new JSONObject();
        param.put(H5Param.URL, url);
        return param;
    }

    /** Turns the web view's loading into the page's events. */
    private final class PageWebViewClient implements APWebViewClient {

        private String pageUrl;

        @Override
        public boolean shouldOverrideUrlLoading(APWebView webView, String url) {
            H5Event event = new H5Event.Builder().action(H5Plugin.CommonEvents.H5_PAGE_SHOULD_LOAD_URL)
                    .param(urlParam(url)).target(H5PageImpl.this).build();
            if (H5CoreTarget.dispatch(event, null)) {
                return true;
            }
            if (url != null && !url.startsWith("http") && !url.startsWith("file") && !url.startsWith("about")
                    && !url.startsWith("data") && !url.startsWith("javascript")) {
                H5Log.d(TAG, "not a web url, not loaded: " + url);
                return true;
            }
            redirectUrl = url;
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoadingForUC(APWebView webView, String url, int nonStandardType) {
            return shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(APWebView webView, String url, Bitmap favicon) {
            pageUrl = url;
            bridgeLoaded = false;
            pageData.setPageUrl(url);
            sendEvent(H5Plugin.CommonEvents.H5_PAGE_STARTED, urlParam(url));
        }

        @Override
        public void onPageFinished(APWebView webView, String url, long pageSize) {
            loadBridge();
            pageData.setComplete(System.currentTimeMillis());
            JSONObject param = urlParam(url);
            param.put("title", webView.getTitle());
            param.put("canGoBack", webView.canGoBack());
            sendEvent(H5Plugin.CommonEvents.H5_PAGE_FINISHED, param);
        }

        @Override
        public void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl) {
            pageData.setErrorCode(errorCode);
            if (onInterceptError(failingUrl, errorCode)) {
                return;
            }
            JSONObject param = urlParam(failingUrl);
            param.put("errorCode", errorCode);
            param.put("description", description);
            sendEvent(H5Plugin.CommonEvents.H5_PAGE_ERROR, param);
        }

        @Override
        public void onReceivedHttpError(APWebView webView, int statusCode, String requestUrl) {
            if (requestUrl != null && requestUrl.equals(pageUrl)) {
                onInterceptError(requestUrl, statusCode);
            }
        }

        @Override
        public void onReceivedSslError(APWebView webView, APSslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void onReceivedHttpAuthRequest(APWebView webView, APHttpAuthHandler handler, String host, String realm) {
            handler.cancel();
        }

        @Override
        public void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload) {
        }

        @Override
        public String getJSBridge() {
            return H5BridgeImpl.BRIDGE_JS;
        }

        @Override
        public String getPageUrl() {
            return pageUrl;
        }

        @Override
        public Map getRequestMap() {
            return null;
        }

        @Override
        public void onFirstVisuallyRender(APWebView webView) {
        }

        @Override
        public void onFormResubmission(APWebView webView, Message dontResend, Message resend) {
            dontResend.sendToTarget();
        }

        @Override
        public void onLoadResource(APWebView webView, String url) {
        }

        @Override
        public void onReceivedLoginRequest(APWebView webView, String realm, String account, String args) {
        }

        @Override
        public void onReceivedResponseHeader(Map<String, List<String>> headers) {
        }

        @Override
        public void onResourceFinishLoad(APWebView webView, String url, long size) {
        }

        @Override
        public void onResourceResponse(APWebView webView, HashMap<String, String> responseInfo) {
        }

        @Override
        public void onScaleChanged(APWebView webView, float oldScale, float newScale) {
        }

        @Override
        public void onTooManyRedirects(APWebView webView, Message cancelMsg, Message continueMsg) {
            cancelMsg.sendToTarget();
        }

        @Override
        public void onUnhandledKeyEvent(APWebView webView, KeyEvent event) {
        }

        @Override
        public void onWebViewEvent(APWebView webView, int eventType, Object eventData) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(APWebView webView, APWebResourceRequest request) {
            return null;
        }

        @Override
        public boolean shouldInterceptResponse(APWebView webView, HashMap<String, String> responseInfo) {
            return false;
        }

        @Override
        public boolean shouldOverrideKeyEvent(APWebView webView, KeyEvent event) {
            return false;
        }
    }

    /** Takes the page's bridge messages, title and progress. */
    private final class PageChromeClient implements APWebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage == null) {
                return false;
            }
            return ((H5BridgeImpl) h5Bridge).onMessageFromJs(consoleMessage.message());
        }

        @Override
        public boolean onJsPrompt(APWebView view, String url, String message, String defaultValue, APJsPromptResult result) {
            if (((H5BridgeImpl) h5Bridge).onMessageFromJs(message)) {
                result.confirm("true");
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedTitle(APWebView view, String receivedTitle) {
            if (TextUtils.isEmpty(receivedTitle) || (receivedTitle != null && receivedTitle.startsWith("http"))) {
                return;
            }
            if (!"NO".equalsIgnoreCase(H5Utils.getString(startParams, H5Param.READ_TITLE))) {
                setTitle(receivedTitle);
            }
            JSONObject param = new JSONObject();
            param.put("title", receivedTitle);
            sendEvent(H5Plugin.CommonEvents.H5_PAGE_RECEIVED_TITLE, param);
        }

        @Override
        public void onProgressChanged(APWebView view, int newProgress) {
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return null;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return null;
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
        }

        @Override
        public void onCloseWindow(APWebView window) {
            exitPage();
        }

        @Override
        public boolean onCreateWindow(APWebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return false;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            H5Service service = H5Utils.findServiceByInterface(H5Service.class.getName());
            callback.invoke(origin, service != null && service.permitLocation(getUrl()), false);
        }

        @Override
        public void onHideCustomView() {
        }

        @Override
        public boolean onJsAlert(APWebView view, String url, String message, APJsResult result) {
            return false;
        }

        @Override
        public boolean onJsBeforeUnload(APWebView view, String url, String message, APJsResult result) {
            return false;
        }

        @Override
        public boolean onJsConfirm(APWebView view, String url, String message, APJsResult result) {
            return false;
        }

        @Override
        public void onReceivedIcon(APWebView view, Bitmap icon) {
        }

        @Override
        public void onReceivedTouchIconUrl(APWebView view, String url, boolean precomposed) {
        }

        @Override
        public void onRequestFocus(APWebView view) {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            callback.onCustomViewHidden();
        }

        @Override
        public void openFileChooser(ValueCallback uploadFile, boolean isMulti) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
            }
        }
    }
}
