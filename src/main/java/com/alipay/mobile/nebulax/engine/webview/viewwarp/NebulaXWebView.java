/*
 * Wraps one H5WebView for exactly one H5Page node and exposes it through the engine's page-adapter
 * and internal-processor interfaces. The constructor reads the start-parameter Bundle, may turn on
 * the polyfill worker, and resolves a biz type. It then builds the underlying APWebView and its
 * wrappers, the script loader, the bridge, and the back and exit helpers, and finishes with a
 * one-time UC degrade check. init() must run before the view is used: it sets file access, the
 * user agent, the download and gesture listeners, and both web clients. load() gathers URL
 * parameters, lets ShouldLoadUrlPoint extensions veto the load, and hands off to loadUrl(), which
 * picks POST or GET. Every method first lets PatchProxy answer and returns early when it does.
 */
package com.alipay.mobile.nebulax.engine.webview.viewwarp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.data.H5Trace;
import com.alipay.mobile.nebula.dev.H5BugmeIdGenerator;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.log.H5MainLinkMonitor;
import com.alipay.mobile.nebula.provider.H5AllowFileAccessProvider;
import com.alipay.mobile.nebula.provider.H5UrlDownloadProvider;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.util.NebulaUtil;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.adapter.NXH5PageAdapter;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InternalProcessor;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.ExitCallback;
import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.model.LoadParams;
import com.alipay.mobile.nebulax.engine.api.model.ScrollChangedCallback;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.common.env.EngineEnvironment;
import com.alipay.mobile.nebulax.engine.common.view.BaseNXView;
import com.alipay.mobile.nebulax.engine.webview.ConfigReader;
import com.alipay.mobile.nebulax.engine.webview.adapter.NebulaWebViewAdapter;
import com.alipay.mobile.nebulax.engine.webview.adapter.WebViewClientAdapter;
import com.alipay.mobile.nebulax.engine.webview.bridge.WebViewNXBridge;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.extension.resolver.ResultResolver;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desp: 对标Legacy场景的NXH5WebView实现，与页面一对一
 */
public final class NebulaXWebView extends BaseNXView implements NXH5PageAdapter, InternalProcessor {
    // hot-patch hook, every method first asks it whether a patch takes over
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every log call here, including the anonymous listeners, which read it through the
     * outer instance.
     */
    String logTag = "NebulaXEngine.NXWebView";

    /**
     * 是否是嵌入式
     */
    private boolean useForEmbed = false;
    /**
     * The same object as the node passed to the constructor, cast once after the H5Page check.
     * Events, bridge calls and page ids are all resolved against it.
     */
    H5Page page;
    /**
     * Created once in the constructor and not reassigned here. The null checks in destroy, pause,
     * resume, reload and stop only guard calls made on an instance whose constructor did not
     * finish.
     */
    public H5WebView webView;

    /**
     * Stays null until init() runs, because it is built there together with the web client.
     */
    public NXWebChromeClient chromeClient;

    /**
     * 用来响应控制请求，如请求页面加载的URL
     */
    private H5WebViewClient2 webViewClient;
    /**
     * Receives runExit() calls. It is built with the start Bundle, the bridge and the page.
     */
    private UpdateDialogClickListener exitHandler;
    /**
     * Package-visible so helpers can read it. goBack() and setBackBehavior() forward to it, and
     * updatePageStatus() writes its pageStatus field directly.
     */
    InstallDialogClickListener historyController;
    /**
     * Kept only so setWorkerProxy() can pass the worker proxy on to it.
     */
    private ConfigReader engine;
    /**
     * Shared by the chrome client and the web client created in init(). Its bizLoaded and
     * bridgeLoaded flags answer scriptbizLoadedAndBridgeLoaded().
     */
    private H5ScriptLoader scriptLoader;
    /**
     * Kept past the constructor because init() still needs its urlVisitListener.
     */
    private CreateParams createParams;

    /**
     * Built over node, page and webView. The long-click handler and both navigation helpers send
     * through it.
     */
    protected NXBridge bridge;
    /**
     * One instance is handed to both the H5WebView and the NebulaWebViewAdapter, so the two share
     * its state.
     */
    private BounceAnimationHelper pageAdapter;
    /**
     * Returned by getH5WebViewAdapter(). Its webViewClientAdapter field stays unset until init()
     * fills it.
     */
    private NebulaWebViewAdapter h5WebViewAdapter;
    /**
     * Only stored by setShouldResumeWebView() and read back by isShouldResumeWebView(). Nothing
     * else here acts on it.
     */
    private boolean resumeWebView = false;

    /**
     * The order of construction matters. The node type is checked before any cast, the APWebView
     * exists before H5WebView wraps it, and the webView exists before the loader, bridge and
     * helpers that take it. The bridge exists before the back and exit helpers that need it.
     */
    public NebulaXWebView(ConfigReader engine, Activity activity, Node node, InitParams initParams, CreateParams createParams) {
        super(engine, activity, node, initParams);
        this.createParams = createParams;
        // A node that is not an H5Page fails construction at once, so every later (H5Page) cast
        // and every page call can rely on the type.
        if (!(node instanceof H5Page)) {
            NXLogger.e(logTag, "NXWebView construct params  node is not a H5Page");
            throw new IllegalArgumentException("node must is  H5Page Node");
        }
        this.engine = engine;
        this.useForEmbed = createParams.useForEmbed;
        page = (H5Page) node;

        // This Bundle is the same object as initParams.startParams, so the put below is seen later
        // by checkUcDegrade(), forceLoad() and load().
        Bundle config = initParams.startParams;

        // Applies only when H5Flag.ucReady is false, the page is a tiny app, and the polyfill
        // worker is not already enabled. Only then does the provider get asked whether web workers
        // are supported.
        if (!H5Flag.ucReady && config.getBoolean("isTinyApp") && !config.getBoolean("enablePolyfillWorker")) {
            H5ApiManager h5ApiManager = ((H5ApiManager) H5Utils.getProvider(H5ApiManager.class.getName()));
            if (h5ApiManager != null) {
                boolean supportPolyfillWorker = h5ApiManager.isWebWorkerSupported();
                if (supportPolyfillWorker) {
                    // Stored as the string "true". That is the form checkUcDegrade() reads back
                    // with H5Utils.getString and compares case-insensitively.
                    config.putString("enablePolyfillWorker", "true");
                    NXLogger.d(logTag, "degradeToSystemWebView...switch is supported");
                }
            }
        }

        // Resolved from bizType, then publicId, then appId; see getBizType().
        String bizType = getBizType(config);
        // Only the biz type is passed to H5WebView in this fresh Bundle, not the whole start
        // config.
        Bundle bundle = new Bundle();
        bundle.putString("bizType", bizType);

        // The factory receives the full config and the embed flag. The type of the APWebView it
        // returns decides the degrade check below.
        APWebView apWebView = PaymentCallbackAdapter.getInstance().createWebView(bizType, activity, config, createParams.useForEmbed);

        this.pageAdapter = new BounceAnimationHelper((H5Page) node, createParams.useForEmbed);
        this.webView = new H5WebView(activity, this.page, bundle, apWebView, pageAdapter);

        this.h5WebViewAdapter = new NebulaWebViewAdapter(this, webView, pageAdapter);

        NXLogger.d(logTag, "NXWebView constructed ");

        // The script loader is bound to this page and this webView, so it can only be built after
        // the H5WebView above.
        this.scriptLoader = new H5ScriptLoader(this.page, this.webView);

        this.bridge = new WebViewNXBridge(node, this.page, this.webView);

        this.historyController = new InstallDialogClickListener(this, this.bridge);
        // The page's backBehavior parameter is applied at once. setBackBehavior() can replace it
        // later.
        this.historyController.setBackBehavior(H5Utils.getString(page.getParams(), "backBehavior"));

        this.exitHandler = new UpdateDialogClickListener(webView, config, this.bridge, page);
        // Runs last because it may send events through sendEvent(), which needs page, and through
        // the dispatcher.
        checkUcDegrade(initParams, apWebView);
    }

    /**
     * Handles the case where DSL mode was expected but the factory returned a built-in system web
     * view and no polyfill worker was enabled. Example: Nebula.isDSL is true, the type is
     * SYSTEM_BUILD_IN and enablePolyfillWorker is absent (read as "false"). Then the flag is
     * cleared, showUCFailDialog is sent, and a page-abnormal event may follow.
     */
    private void checkUcDegrade(InitParams initParams, APWebView apWebView) {
        if (PatchProxy.proxy(new Object[]{initParams, apWebView}, this, changeQuickRedirect, false,
                "checkUcDegrade(com.alipay.mobile.nebulax.engine.api.model.InitParams,com.alipay.mobile.nebula.webview.APWebView)",
                new Class[]{InitParams.class, APWebView.class}, void.class).isSupported) {
            return;
        }

        // A missing key falls back to "false". A value such as "TRUE" also counts as enabled
        // because of equalsIgnoreCase.
        boolean enablePolyfillWorker = "true".equalsIgnoreCase(H5Utils.getString(initParams.startParams, "enablePolyfillWorker", "false"));

        if (Nebula.isDSL && apWebView.getType() == WebViewType.SYSTEM_BUILD_IN && !enablePolyfillWorker) {
            // Nebula.isDSL is static, so clearing it here means later web views in the same
            // process skip this branch and do not send the dialog event again.
            Nebula.isDSL = false;
            sendEvent("showUCFailDialog", null);
            sendPageAbnormalEvent(page.getPageData());
        }

    }

    /**
     * Sends the h5PageAbnormal event only when the page data exists and
     * NebulaUtil.isLogBlankScreen approves the app id. Otherwise nothing is reported.
     */
    private void sendPageAbnormalEvent(H5PageData pageData) {
        if (PatchProxy.proxy(new Object[]{pageData}, this, changeQuickRedirect, false,
                "sendPageAbnormalEvent(com.alipay.mobile.h5container.api.H5PageData)",
                new Class[]{H5PageData.class}, void.class).isSupported) {
            return;
        }

        if (pageData == null) {
            return;
        }

        String appId = pageData.getAppId();
        boolean isLogBlankScreen = NebulaUtil.isLogBlankScreen(appId);
        if (isLogBlankScreen) {
            // The payload is a fixed errorType and errorCode pair sent through sendEvent(), so
            // interceptEvent() can still swallow it.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorType", "errorRender");
            jsonObject.put("errorCode", -600001);
            H5Log.d(logTag, "send page abnormal event : " + jsonObject);
            sendEvent("h5PageAbnormal", jsonObject);
        }
    }

    /**
     * Each lookup runs only if the one before gave an empty string. Example: bizType "" and
     * publicId "p1" gives "p1". With both empty, the result is whatever H5Utils returns for appId,
     * which has no default here.
     */
    private String getBizType(Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false,
                "getBizType(android.os.Bundle)", new Class[]{Bundle.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String bizType = H5Utils.getString(bundle, "bizType", "");
        if (TextUtils.isEmpty(bizType)) {
            bizType = H5Utils.getString(bundle, "publicId", "");
        }
        if (TextUtils.isEmpty(bizType)) {
            bizType = H5Utils.getString(bundle, "appId");
        }
        return bizType;
    }

    /**
     * Decides whether the web view may read from file URLs. Only a start URL with the file scheme
     * qualifies. Its path must be non-empty and free of "..", backslashes and "%". Asset and
     * resource paths pass directly. Any other path goes to the provider if one exists, or else to
     * the app files-directory rule.
     */
    private boolean whetherAllowAccessFromFileURL(Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false,
                "whetherAllowAccessFromFileURL(android.os.Bundle)", new Class[]{Bundle.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        String startUrl = H5Utils.getString(bundle, "url");
        Uri uri = H5UrlHelper.parseUrl(startUrl);
        // Non-file schemes, including http and https, and URLs that cannot be parsed all return
        // false here, before any path check.
        if (uri == null || !"file".equals(uri.getScheme())) {
            return false;
        }

        String checkPath = uri.getPath();
        H5Log.d(logTag, "uri path : " + checkPath);

        // A path that fails any of these checks returns false from the else branch below, whatever
        // the provider or file rules would say.
        if (!TextUtils.isEmpty(checkPath) && !checkPath.contains("..")
                && !checkPath.contains("\\") && !checkPath.contains("%")) {
            // whitelist, reduce the risk
            if (checkPath.startsWith("/android_asset") || checkPath.startsWith("/android_res")) {
                return true;
            }
        } else {
            return false;
        }

        // check apWebView access
        H5AllowFileAccessProvider   provider = (H5AllowFileAccessProvider) H5Utils.getProvider(H5AllowFileAccessProvider.class.getName());
        // When a provider is registered, its answer for the full start URL is final and the
        // files-directory rule is not consulted.
        if (provider != null) {
            return provider.allowFileAccess(startUrl);
        } else {
            try {
                String fileDir = H5Utils.getContext().getFilesDir().getAbsolutePath();
                H5Log.d(logTag, "fileDir : " + fileDir);
                // Example: with files dir /data/user/0/app/files and path
                // /data/user/0/app/files/h5/a.html, the rule is asked about /h5/a.html. A path
                // outside the files dir skips this and falls to false.
                if (checkPath.startsWith(fileDir)) {
                    checkPath = checkPath.substring(fileDir.length());
                    H5Log.d(logTag, "checkPath : " + checkPath);
                    return NebulaUtil.enableAllowFileAccess(checkPath);
                }
            } catch (Throwable e) {
                H5Log.e(logTag, e);
            }

            return false;
        }
    }

    /**
     * Writes the value straight into the back-navigation helper, which reads it when deciding how
     * goBack() behaves.
     */
    public void updatePageStatus(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "updatePageStatus(int)",
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }

        this.historyController.pageStatus = i;
    }

    /**
     * The final loading step shared by forceLoad() and load(). An empty URL is ignored. A bundle
     * with openUrlMethod POST sends its openUrlPostParams as the body. Otherwise it does a GET,
     * adding a Referer header only when one is given.
     */
    public void loadUrl(String url, String referer, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{url, referer, bundle}, this, changeQuickRedirect, false,
                "loadUrl(java.lang.String,java.lang.String,android.os.Bundle)",
                new Class[]{String.class, String.class, Bundle.class}, void.class).isSupported) {
            return;
        }

        // A null or empty URL returns before any trace or monitor is triggered, so nothing records
        // an attempted load.
        if (TextUtils.isEmpty(url)) {
            NXLogger.d(logTag, "internal load url null");
            return;
        }

        NXLogger.d(logTag, "internal load url,url=" + url);

        H5Trace.event("loadUrl", H5BugmeIdGenerator.getBugmeViewId(this.page), "url", url);
        // Runs before the load, so the debugging switch applies to this URL from its first
        // request.
        Nebula.getH5BugMeManager().setWebViewDebugging(url, this.webView);

        H5MainLinkMonitor.triggerLoadUrlLink(this.page);
        String methodType = H5Utils.getString(bundle, "openUrlMethod");
        if (TextUtils.equals(methodType, "POST")) {
            String postParam = H5Utils.getString(bundle, "openUrlPostParams");
            // Resetting the method and params in the shared start Bundle makes only the first load
            // POST. Later loadUrl() calls that pass initParams.startParams, from forceLoad() or
            // load(), then fall to the GET branch.
            if (bundle != null) {
                bundle.putString("openUrlMethod", "GET");
                bundle.putString("openUrlPostParams", "");
            }
            NXLogger.d(logTag, "postUrl   url=" + url);
            // getBytes() with no argument encodes the body in the platform default charset.
            this.webView.postUrl(url, postParam.getBytes());
        } else {
            // An empty or null referer uses the plain loadUrl overload, so no empty Referer header
            // is ever sent.
            if (!TextUtils.isEmpty(referer)) {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", referer);
                NXLogger.d(logTag, "getUrl   url=" + url);
                this.webView.loadUrl(url, map);
            } else {
                NXLogger.d(logTag, "getUrl   url=" + url);
                this.webView.loadUrl(url);
            }
        }
    }

    /**
     * Unlike internalDestroy(), this also removes the view from viewManager, when the base class
     * has one, before releasing the web view.
     */
    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroy()", new Class[0], void.class).isSupported) {
            return;
        }

        NXLogger.d(logTag, "destroy nx view ");
        if (viewManager != null) {
            viewManager.removeView(this);
        }

        if (this.webView != null) {
            webView.onRelease();
        }
    }

    /**
     * Skips ShouldLoadUrlPoint and initLoadUrlParams(), so extensions cannot veto it and no
     * referer is added. It still uses the start Bundle, so a pending POST applies.
     */
    @Override
    public void forceLoad(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "forceLoad(java.lang.String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        loadUrl(url, null, this.initParams.startParams);
    }

    @Override
    public Object getH5WebViewAdapter() {
        return h5WebViewAdapter;
    }

    @Override
    public InternalProcessor getInternalProcessor() {
        // This object acts as its own internal processor, so callers of the processor interface
        // reach these same methods.
        return this;
    }

    @Override
    public Object getLegacyH5WebView() {
        return this.webView;
    }

    @Override
    public NXBridge getNebulaXBridge() {
        return this.bridge;
    }

    @Override
    public int getPageId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getPageId()",
                new Class[0], int.class);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        // Taken from the page, not the web view, so it stays the same for the page's lifetime.
        return this.page.getPageId();
    }

    @Override
    public int getScrollY() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getScrollY()",
                new Class[0], int.class);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        return this.webView.getScrollY();
    }

    @Override
    public View getView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getView()",
                new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        return this.webView.getView();
    }

    @Override
    public String getViewId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getViewId()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // The page's numeric web view id rendered as a string, for example 3 becomes "3".
        return String.valueOf(this.page.getWebViewId());
    }

    @Override
    public void goBack(GoBackCallback goBackCallback) {
        if (PatchProxy.proxy(new Object[]{goBackCallback}, this, changeQuickRedirect, false,
                "goBack(com.alipay.mobile.nebulax.engine.api.model.GoBackCallback)", new Class[]{GoBackCallback.class},
                void.class).isSupported) {
            return;
        }

        // How going back works, and when the callback fires, is decided by the helper according to
        // its back behavior and page status.
        this.historyController.goBack(goBackCallback);
    }

    /**
     * Must run after construction and before any load. It sets file access first, because
     * webView.init takes it, then the user agent, the download listener and both clients, and last
     * the touch and optional long-click listeners.
     */
    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], void.class).isSupported) {
            return;
        }

        NXLogger.d(logTag, "start init nxh5webview ");

        // Computed from the start URL only, not from later URLs passed to load().
        boolean allowFileURL = whetherAllowAccessFromFileURL(this.initParams.startParams);

        NXLogger.d(logTag, "allow webview access from file URL " + allowFileURL);

        this.webView.init(allowFileURL);

        addUserAgent();

        initDownloadListener();

        // The chrome client and the web client below share the same script loader, so script state
        // set by one is seen by the other.
        this.chromeClient = new NXWebChromeClient(this.page, this, this.scriptLoader, this.useForEmbed);
        this.webView.setWebChromeClient(this.chromeClient);

        this.webViewClient = new H5WebViewClient2(this.page, this, this.scriptLoader, createParams.urlVisitListener, useForEmbed);
        // The adapter's client wrapper is filled before the client is attached, so adapter users
        // can reach it as soon as the web view starts calling back.
        this.h5WebViewAdapter.webViewClientAdapter = new WebViewClientAdapter(this.webViewClient);
        this.webView.setWebViewClient(this.webViewClient);

        initTouchListener(this.activity, this.webView);

        // Long-press handling is installed only when Nebula allows it for this page. Otherwise
        // long presses stay with the web view.
        if (Nebula.enableLongClick(this.page)) {
            initLongClickListener(this.webView);
        }
    }

    /**
     * @Description: add user agent info
     */
    private void addUserAgent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "addUserAgent()", new Class[0], void.class).isSupported) {
            return;
        }

        // Appends to whatever string the settings already hold. Example: "Mozilla/5.0 ..." becomes
        // "Mozilla/5.0 ... NebulaX/1.0.0 ", with the trailing space. Calling this again would
        // append the token a second time.
        String prefix = webView.getSettings().getUserAgentString();
        String newUserAgent = prefix + " NebulaX/1.0.0 ";
        webView.getSettings().setUserAgentString(newUserAgent);
    }

    private void initDownloadListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initDownloadListener()", new Class[0], void.class).isSupported) {
            return;
        }

        // Replaces any download listener already on the web view. Each download is sent either to
        // a registered H5UrlDownloadProvider or to the browser.
        this.webView.setDownloadListener(new APDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDispostion, String mimetype, long contentLength) {
                if (PatchProxy.proxy(new Object[]{url, userAgent, contentDispostion, mimetype, new Long(contentLength)}, this, changeQuickRedirect, false,
                        "onDownloadStart(java.lang.String,java.lang.String,java.lang.String,java.lang.String,long)",
                        new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, void.class).isSupported) {
                    return;
                }

                // The provider gets every download detail plus the page. Without one, only the URL
                // goes to the external browser.
                H5UrlDownloadProvider provider = (H5UrlDownloadProvider) H5Utils.getProvider(H5UrlDownloadProvider.class.getName());
                if (provider != null) {
                    provider.handleDownload(url, userAgent, contentDispostion, mimetype, contentLength, NebulaXWebView.this.page);
                } else {
                    Nebula.openInBrowser(NebulaXWebView.this.page, url, null);
                }
            }
        });
    }

    /**
     * Records the time of each touch-down in H5Flag.lastTouchTime without consuming any touch, so
     * scrolling and clicks in the page keep working.
     */
    private void initTouchListener(final Activity activity, final H5WebView h5WebView) {
        if (PatchProxy.proxy(new Object[]{activity, h5WebView}, this, changeQuickRedirect, false,
                "initTouchListener(android.app.Activity,com.alipay.mobile.nebulacore.web.H5WebView)",
                new Class[]{Activity.class, H5WebView.class}, void.class).isSupported) {
            return;
        }

        // set touch listener
        final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onDown(MotionEvent e) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false,
                        "onDown(android.view.MotionEvent)", new Class[]{MotionEvent.class}, boolean.class);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }

                // H5Flag.lastTouchTime is static, so it holds the latest touch across all web
                // views in the process, not just this one.
                H5Flag.lastTouchTime = System.currentTimeMillis();
                H5Log.d(logTag, "onDown " + H5Flag.lastTouchTime);
                // Returning false from onDown tells GestureDetector not to track the rest of this
                // gesture. Only the down time is needed.
                return false;
            }

        });

        // This replaces any touch listener already on the web view's view.
        h5WebView.getView().setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false,
                        "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class},
                        boolean.class);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }

                // only observes the touch, the web view still gets the event
                detector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * @Description: 处理webview的长按事件
     */
    private void initLongClickListener(final H5WebView h5WebView) {
        if (PatchProxy.proxy(new Object[]{h5WebView}, this, changeQuickRedirect, false,
                "initLongClickListener(com.alipay.mobile.nebulacore.web.H5WebView)",
                new Class[]{H5WebView.class}, void.class).isSupported) {
            return;
        } else {
            // The listener returns true to consume the press only when it sends, or tries to send,
            // h5PageLongClick for an http image URL. Every other case returns false and leaves the
            // press to the web view.
            h5WebView.getView().setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            "onLongClick(android.view.View)", new Class[]{View.class}, boolean.class);
                    if (proxyResult.isSupported) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    }

                    NXLogger.d(logTag, "onLongClick");
                    // A null hit-test result falls through to the final false.
                    APHitTestResult result = h5WebView.getHitTestResult();
                    if (result != null) {
                        // only image hits (5) and image links (8) are handled
                        if (result.getType() != 5 &&
                                result.getType() != 8) {
                            return false;
                        }
                        // An empty extra means there is no image URL to report, so the press is
                        // not consumed.
                        if (!TextUtils.isEmpty(result.getExtra())) {
                            try {
                                String imgUrl = result.getExtra();
                                H5Log.d(logTag, "imgUrl:" + imgUrl);
                                if (!imgUrl.startsWith("http")) { // can only handle http start url
                                    return false;
                                }
                                JSONObject param = new JSONObject();
                                param.put("imgUrl", imgUrl);

                                // The bridge context names this view and node and gets a legacy
                                // native id, so the native handler can treat it like a legacy page
                                // event.
                                BridgeContext bridgeContext = new BridgeContext.Builder()
                                        .node(node)
                                        .name("h5PageLongClick")
                                        .params(param)
                                        .nebulaXView(NebulaXWebView.this)
                                        .generateLegacyNativeId()
                                        .build();
                                bridge.sendToNative(bridgeContext);
                            } catch (Exception e) {
                                H5Log.e(logTag, "getExtras Exception", e);
                            }
                            // Reached even when building or sending the bridge call threw, so the
                            // press is still consumed in that case.
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Takes effect only in debug builds and only for a non-empty URL. The URL is also stored in
     * H5DevConfig.H5_LOAD_JS.
     */
    @Override
    public void insertJS(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "insertJS(java.lang.String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        if (Nebula.DEBUG && !TextUtils.isEmpty(url)) {
            H5DevConfig.H5_LOAD_JS = url;
            scriptLoader.loadDynamicJs4Jsapi(webView, url);
        }
    }

    /**
     * Releases only the web view and leaves viewManager untouched, unlike destroy().
     */
    @Override
    public void internalDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "internalDestroy()", new Class[0], void.class).isSupported) {
            return;
        }

        NXLogger.d(logTag, "internalDestroy nx view ");
        if (this.webView != null) {
            webView.onRelease();
        }
    }

    @Override
    public boolean isH5View() {
        // This view always reports itself as an H5 view.
        return true;
    }

    @Override
    public boolean isShouldResumeWebView() {
        return this.resumeWebView;
    }

    /**
     * First builds the parameter JSON for the URL. The registered ShouldLoadUrlPoint extensions
     * for this node then decide whether to load it. If allowed, the URL and optional Referer from
     * that JSON go to loadUrl() along with the start Bundle.
     */
    @Override
    public void load(LoadParams loadParams) {
        if (PatchProxy.proxy(new Object[]{loadParams}, this, changeQuickRedirect, false,
                "load(com.alipay.mobile.nebulax.engine.api.model.LoadParams)", new Class[]{LoadParams.class},
                void.class).isSupported) {
            return;
        }

        NXLogger.d(logTag, "nxh5webview start load url,url=" + loadParams.url);
        H5MainLinkMonitor.triggerHandleUrlLink(this.page);
        H5Utils.handleTinyAppKeyEvent("main", "H5PageImpl.loadUrl()");

        String url = loadParams.url;

        // Built before the extensions run, so they receive the same JSON that is read back below.
        JSONObject urlBundle = initLoadUrlParams(url);

        // defaultValue(TRUE) together with the resolver below means the load goes ahead unless
        // some extension explicitly returns false.
        ShouldLoadUrlPoint shouldLoadUrlPoint = ExtensionPoint.as(ShouldLoadUrlPoint.class).node(this.node).
                defaultValue(Boolean.TRUE).resolve(new ResultResolver<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean resolve(List<Boolean> list) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false,
                        "resolve(java.util.List)", new Class[]{List.class}, Boolean.class);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }

                // The first explicit false wins, and null answers are skipped. Example: [true,
                // null, false] returns false at index 2. An empty or null list returns true.
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        Boolean result = list.get(i);
                        if (result != null && !result) {
                            if (EngineEnvironment.isDebug()) {
                                // The debug toast is posted to the main thread, since resolve may
                                // run on another thread.
                                ExecutorUtils.runOnMain(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                                new Class[0], void.class).isSupported) {
                                            return;
                                        }

                                        Toast.makeText(EngineEnvironment.getApplicationContext(), "shouldLoad被拦截了!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            NXLogger.w(logTag, "shouldLoad false in index " + i + " !!!");
                            return false;
                        }
                    }
                }
                return true;
            }
        }).create();

        // The original loadParams.url is passed beside the JSON so an extension can compare it
        // with the "url" entry.
        if (shouldLoadUrlPoint.shouldLoad(urlBundle, loadParams.url)) {
            String loadUrl = H5Utils.getString(urlBundle, "url");
            // Present only when the start params held a Referer. Otherwise the value is null and
            // loadUrl() uses a plain GET with no header.
            String refer = urlBundle.getString("Referer");
            loadUrl(loadUrl, refer, this.initParams.startParams);
        }
    }

    /**
     * @Description: just be like legacy h5page loadurl
     */
    private JSONObject initLoadUrlParams(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false,
                "initLoadUrlParams(java.lang.String)", new Class[]{String.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }

        // url, requestPreAuth and publicId are always set. Referer is copied only when the start
        // Bundle contains that key.
        JSONObject urlBundle = new JSONObject();
        urlBundle.put("url", url);

        urlBundle.put("requestPreAuth", H5Utils.getBoolean(this.initParams.startParams, "requestPreAuth", false));
        if (this.initParams.startParams.containsKey("Referer")) {
            urlBundle.put("Referer", H5Utils.getString(this.initParams.startParams, "Referer"));
        }
        String publicId = H5Utils.getString(this.initParams.startParams, "publicId", "");
        urlBundle.put("publicId", publicId);
        // An empty current URL means nothing has loaded yet. Only that first load carries appId,
        // the three pre-SSO values and start_up_url=true.
        if (TextUtils.isEmpty(webView.getUrl())) {
            String appId = H5Utils.getString(this.initParams.startParams, "appId");
            urlBundle.put("appId", appId);
            String ps = H5Utils.getString(this.initParams.startParams, "preSSOLogin");
            String psb = H5Utils.getString(this.initParams.startParams, "preSSOLoginBindingPage");
            String psu = H5Utils.getString(this.initParams.startParams, "preSSOLoginUrl");
            urlBundle.put("ps", ps);
            urlBundle.put("psb", psb);
            urlBundle.put("psu", psu);
            urlBundle.put("start_up_url", true);
        }

        return urlBundle;
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (PatchProxy.proxy(new Object[]{baseUrl, data, mimeType, encoding, historyUrl}, this, changeQuickRedirect, false,
                "loadDataWithBaseURL(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        } else {
            // Passed straight to the web view, bypassing the extension check and the POST handling
            // in loadUrl().
            this.webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], void.class).isSupported) {
            return;
        }

        // The version guard skips the call before HONEYCOMB. Any exception from the web view is
        // logged instead of propagating to the caller's lifecycle.
        if (this.webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                webView.onPause();
            } catch (Exception e) {
                NXLogger.e(logTag, "webview on pause exception", e); // 避免crash
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], void.class).isSupported) {
            return;
        }

        // Mirrors onPause(): same guard, and any exception is logged.
        if (this.webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                webView.onResume();
            } catch (Exception e) {
                NXLogger.e(logTag, "webview on resume exception", e); // 避免crash
            }
        }
    }

    @Override
    public void reload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reload()", new Class[0], void.class).isSupported) {
            return;
        }

        if (this.webView != null) {
            webView.reload();
        }
    }

    @Override
    public void runExit(ExitCallback exitCallback) {
        if (PatchProxy.proxy(new Object[]{exitCallback}, this, changeQuickRedirect, false,
                "runExit(com.alipay.mobile.nebulax.engine.api.model.ExitCallback)", new Class[]{ExitCallback.class},
                void.class).isSupported) {
            return;
        }

        // Delegates entirely to the exit helper, which decides when the callback is invoked.
        this.exitHandler.runExit(exitCallback);
    }

    @Override
    public boolean scriptbizLoadedAndBridgeLoaded() {
        // True only when the script loader exists and has marked both the business script and the
        // bridge script as loaded.
        return this.scriptLoader != null && this.scriptLoader.bizLoaded && this.scriptLoader.bridgeLoaded;
    }

    @Override
    public void sendEvent(String str, JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{str, jSONObject}, this, changeQuickRedirect, false,
                "sendEvent(java.lang.String,com.alibaba.fastjson.JSONObject)",
                new Class[]{String.class, JSONObject.class}, void.class).isSupported) {
            return;
        }

        // When interceptEvent() returns true, the Nebula dispatcher never receives the event for
        // this page.
        if (!interceptEvent(str, jSONObject)) {
            Nebula.getDispatcher().sendEvent(str, jSONObject, this.page);
        }
    }

    @Override
    public void setBackBehavior(String behavior) {
        if (PatchProxy.proxy(new Object[]{behavior}, this, changeQuickRedirect, false, "setBackBehavior(java.lang.String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        // Replaces the value applied from the page's backBehavior param in the constructor.
        this.historyController.setBackBehavior(behavior);
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback scrollChangedCallback) {
        if (PatchProxy.proxy(new Object[]{scrollChangedCallback}, this, changeQuickRedirect, false,
                "setScrollChangedCallback(com.alipay.mobile.nebulax.engine.api.model.ScrollChangedCallback)",
                new Class[]{ScrollChangedCallback.class}, void.class).isSupported) {
            return;
        }

        // Each call installs a new wrapper on the web view, replacing the previous one, so only
        // the latest callback receives scroll positions.
        this.webView.setOnScrollChangedCallback(new H5ScrollChangedCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScroll(int i, int i2) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false,
                        "onScroll(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, void.class).isSupported) {
                    return;
                } else {
                    scrollChangedCallback.onScroll(i, i2);
                }
            }
        });
    }

    @Override
    public void setShouldResumeWebView(boolean z) {
        // Only stored. isShouldResumeWebView() returns it and nothing else here reads it.
        this.resumeWebView = z;
    }

    @Override
    public void setTextSize(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "setTextSize(int)",
                new Class[]{Integer.TYPE}, void.class).isSupported) {
            return;
        }

        // -1 leaves the web view's text size unchanged, but the value is still recorded below.
        // Example: setTextSize(-1) stores h5_font_size "-1".
        if (i != -1) {
            this.webView.setTextSize(i);
        }
        // Each link of the chain is null-checked, so a page without a session, scenario or data
        // skips recording without an error.
        if (this.page != null && this.page.getSession() != null && this.page.getSession().getScenario() != null && this.page.getSession().getScenario().getData() != null) {
            this.page.getSession().getScenario().getData().set("h5_font_size", String.valueOf(i));
        }
    }

    @Override
    public void setViewParams(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false,
                "setViewParams(java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        } else {
            // Forwarded to the script loader, which owns passing parameters into the page.
            this.scriptLoader.setParamsToWebPage(str, str2);
        }
    }

    @Override
    public void setWorkerProxy(WorkerProxy workerProxy) {
        if (PatchProxy.proxy(new Object[]{workerProxy}, this, changeQuickRedirect, false,
                "setWorkerProxy(com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy)",
                new Class[]{WorkerProxy.class}, void.class).isSupported) {
            return;
        }

        // The engine gets the worker proxy before the session learns its id.
        this.engine.initWorkerProxy(workerProxy);

        if (this.page != null) {
            H5Session session = this.page.getSession();
            if (session != null) {
                // The worker id is stored only when the page has a session. The log line below is
                // written whenever the page exists, even without a session.
                session.setServiceWorkerID(workerProxy.getWorkerId());
            }
            H5Log.d(logTag, "legacy success setServiceWorkerID " + workerProxy.getWorkerId());
        }
    }

    @Override
    public void stopLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stopLoading()", new Class[0], void.class).isSupported) {
            return;
        }

        if (this.webView != null) {
            // Stops the current load but keeps the web view's state, unlike destroy() and
            // internalDestroy().
            this.webView.stopLoading();
        }
    }

}
