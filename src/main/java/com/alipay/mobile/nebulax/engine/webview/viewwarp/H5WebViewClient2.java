/*
 * Connects a web view's callbacks to one H5 page: it serves or tracks each resource request,
 * counts page-load figures into the page's data, and turns load, HTTP and SSL failures into error
 * handling. interceptResource asks the ResourcesLoadPoint extensions for a response; requests that
 * get none go into requestMap keyed by URL, so that onResourceResponse and onResourceFinishLoad
 * can find them later and add status counts, sizes and timings to pageData. onPageStarted clears
 * pageData and resets per-page flags, and onPageFinished fills in completion figures; both notify
 * extension points and send page events, either inline or posted to a Handler. Failures end in
 * loadErrorPage, which works through a fixed order of interceptors and routers before it renders a
 * built-in HTML template. shouldOverrideUrlLoading marks a new navigation as pending, the first
 * intercepted response then sets the page's local flag, and onPageFinished stores that flag in
 * pageData.
 */
package com.alipay.mobile.nebulax.engine.webview.viewwarp;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5GetAllResponse;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5PageLoader;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5WebDriverHelper;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.appcenter.res.H5ResourceManager;
import com.alipay.mobile.nebula.data.H5Trace;
import com.alipay.mobile.nebula.dev.H5BugmeIdGenerator;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.io.PoolingByteArrayOutputStream;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.log.H5Logger;
import com.alipay.mobile.nebula.log.H5MainLinkMonitor;
import com.alipay.mobile.nebula.networksupervisor.H5NetworkSuScheduler;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5DevDebugProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5HttpErrorRouterProvider;
import com.alipay.mobile.nebula.provider.H5PreConnectProvider;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;
import com.alipay.mobile.nebula.provider.H5TinyAppProvider;
import com.alipay.mobile.nebula.util.H5DomainUtil;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.H5WarningTipHelper;
import com.alipay.mobile.nebula.util.TestDataUtils;
import com.alipay.mobile.nebula.wallet.H5ThreadPoolFactory;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.H5ResContentList;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.api.PageStatus;
import com.alipay.mobile.nebulacore.appcenter.center.H5GlobalPackage;
import com.alipay.mobile.nebulacore.dev.provider.H5DebugConsolePool;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.plugin.H5UrlInterceptPlugin;
import com.alipay.mobile.nebulacore.util.H5ErrorMsgUtil;
import com.alipay.mobile.nebulacore.util.NebulaUtil;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulacore.web.ResourceInfo;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.service.GlobalInfoRecorder;
import com.alipay.mobile.nebulax.common.service.NXEnvironmentService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.extensions.model.ResourceResponseInfo;
import com.alipay.mobile.nebulax.engine.api.extensions.page.LoadErrorPagePoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageFinishedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageLoadErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageStartedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedHeaderPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ResourceResponsePoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.api.extensions.url.BeforeShouldLoadUrlPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint;
import com.alipay.mobile.nebulax.engine.api.model.URLVisitListener;
import com.alipay.mobile.nebulax.engine.api.proxy.NXMonitorService;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.extension.resolver.ResultResolver;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class H5WebViewClient2
        implements APWebViewClient {
    /**
     * Static, so it is shared by every client in the process. It holds the last five URLs passed
     * to onPageStarted. onPageStarted records its contents as "h5History" before it appends the
     * new URL, so the recorded list never includes the page that is now starting.
     */
    private static VisitHistoryQueue<String> visitHistory =
            new VisitHistoryQueue<String>();
    /**
     * Created on first use by getSingleThreadExecutor and shared by all instances. It runs the
     * counting and logging work that interceptResource queues, so that work does not run on the
     * thread that asked for the resource.
     */
    private static Executor singleThreadExecutor;
    /**
     * Taken from the page in the constructor. The interception, response and finish callbacks all
     * write counters into it, and onPageStarted clears it for each new load.
     */
    public H5PageData pageData;
    /**
     * Last URL given to doUpdateVisitedHistory. Nothing in this class reads it back.
     */
    public String visitedUrl;
    H5Page h5Page;
    H5WarningTipHelper warningTipHelper;

    public String logTag = "NebulaXEngine.NXH5WebViewClient";
    /**
     * Only the first appearance this client measures uses H5PageData.walletServiceStart as its
     * base; later ones use the page's own start time. Whichever of onPreDraw or onPageFinished
     * records an appearance first clears this flag.
     */
    private boolean firstAppearFromNative = true;
    private NebulaXWebView pageController;
    private boolean isSubView = false;
    /**
     * Set by onEmptyScreen when a blank time of 3 arrives, and cleared in onPageStarted. A blank
     * time of 9 reports an abnormal page only if this flag and emptyScreen6Seen are both set.
     */
    private boolean emptyScreen3Seen = false;
    private boolean emptyScreen6Seen = false;
    /**
     * Stays true unless the config value h5_asyncSendEvent is exactly "NO". When it is true, the
     * started, finished and load-resource events are posted to handler instead of being sent
     * inline.
     */
    private boolean asyncSendEvent = true;
    /**
     * Created lazily with the no-argument constructor, so it binds to the Looper of whichever
     * thread first needs it. Every later post goes to that same thread.
     */
    private Handler handler = null;
    private URLVisitListener visitListener;
    private boolean pageStarted = false;

    private boolean interceptRequested = false;

    /**
     * After the error-router provider has handled one error, loadErrorPage skips the router for
     * every later error on this client. Nothing resets this flag.
     */
    private boolean errorRouted = false;
    /**
     * Time of the last SSL error that was reported. A further SSL error within 10 000 ms of it is
     * cancelled without being reported again.
     */
    private long lastSslErrorTime;
    /**
     * Parsed from the config value h5_fallback_log. For each intercepted URL in this list, the
     * executor task logs whether the request fell back to the network.
     */
    private JSONArray fallbackUrls;
    private Node node;
    private String bugmeViewId;
    /**
     * localPending and localFlag work as a pair. An allowed navigation in shouldOverrideUrlLoading
     * sets them back to true and "YES", the first non-null load response after that copies its
     * mIsLocal into localFlag, and onPageFinished writes localFlag into pageData.
     */
    private boolean localPending = true;
    private String localFlag = "YES";
    /**
     * Ensures the priority change in interceptResource happens at most once per instance, and only
     * on a thread other than the main one.
     */
    private boolean threadPriorityRaised = false;
    /**
     * startTime and loadTime are milliseconds read from the event maps of web-view event types 4
     * and 5. The other loading events are stored relative to startTime.
     */
    private int startTime;
    private int loadTime;
    private H5ScriptLoader scriptLoader;
    private H5AvailablePageData availablePageData;
    private boolean pageUpdated;
    /**
     * Starts at Integer.MIN_VALUE, so the first finished page with a history index of 0 or more
     * always counts as updated.
     */
    private int lastPageIndex;
    /**
     * onPreDraw records appearance times only when the content height differs from the height seen
     * at the previous draw. An unchanged blank surface therefore does not count as the page
     * appearing.
     */
    private int lastContentHeight;
    /**
     * Keyed by URL string. It is a concurrent map because interceptResource checks for and runs on
     * threads other than the main one, while other callbacks read and remove entries.
     */
    private Map<String, ResourceInfo> requestMap;
    private H5WebDriverHelper webDriverHelper;

    /**
     * h5Page is dereferenced for its page data, so it must not be null, and pageController must
     * already have a view to attach the pre-draw listener to. The constructor also gives the page
     * data the "url" from the page params as its page URL, plus a new random page token.
     */
    public H5WebViewClient2(H5Page h5Page, NebulaXWebView pageController, H5ScriptLoader h5ScriptLoader, URLVisitListener urlVisitListener, boolean isSubView) {
        this.isSubView = isSubView;
        this.scriptLoader = h5ScriptLoader;
        this.visitListener = urlVisitListener;
        this.node = h5Page;
        this.pageController = pageController;
        // Appending hashCode keeps the logs of several clients apart. A "_preRender" suffix is
        // added when the page params mark the page as a prerender.
        this.logTag = this.logTag + hashCode();
        if (!(h5Page == null || !H5Utils.getBoolean(h5Page.getParams(), "isPrerender", false))) {
            this.logTag = this.logTag + "_preRender";
        }
        this.h5Page = h5Page;
        this.pageData = h5Page.getPageData();
        this.availablePageData = h5Page.getAvailablePageData();
        this.pageUpdated = false;
        this.lastPageIndex = Integer.MIN_VALUE;
        this.lastContentHeight = 0;
        this.bugmeViewId = H5BugmeIdGenerator.getBugmeViewId(this.h5Page);
        this.pageData.setPageUrl(H5Utils.getString(h5Page.getParams(), "url"));
        this.pageData.setPageToken(UUID.randomUUID().toString());
        this.requestMap = new ConcurrentHashMap<String, ResourceInfo>();
        // Runs before every frame of the controller's view and always returns true, so drawing is
        // never cancelled. The container-visible time is set once, as an absolute time. The two
        // appearance values are durations that are filled in only while they are still 0.
        pageController.getView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                if (!(H5WebViewClient2.this.h5Page == null || H5WebViewClient2.this.h5Page.getWebView() == null)) {
                    if (H5WebViewClient2.this.pageData.getContainerVisible() == 0) {
                        H5WebViewClient2.this.pageData.setContainerVisible(System.currentTimeMillis());
                        H5MainLinkMonitor.triggerAppearLink(H5WebViewClient2.this.h5Page);
                    }
                    // Example: suppose the page started at 1000. A first draw at content height 0
                    // equals lastContentHeight 0, so nothing is recorded. A draw at 1450 with
                    // height 1200 sets appear to 450. After that, this block is skipped once both
                    // values are non-zero.
                    if (H5WebViewClient2.this.pageData.getAppear() == 0 || H5WebViewClient2.this.pageData.getAppearFromNative() == 0) {
                        int contentHeight = H5WebViewClient2.this.h5Page.getWebView().getContentHeight();
                        if (H5WebViewClient2.this.lastContentHeight != contentHeight && H5WebViewClient2.this.pageData.getAppear() == 0) {
                            H5WebViewClient2.this.pageData.setAppear(System.currentTimeMillis() - H5WebViewClient2.this.pageData.getStart());
                            H5Log.d(H5WebViewClient2.this.logTag, "onPreDraw page appear " + H5WebViewClient2.this.pageData.getAppear());
                        }
                        if (H5WebViewClient2.this.lastContentHeight != contentHeight && H5WebViewClient2.this.pageData.getAppearFromNative() == 0) {
                            if (H5WebViewClient2.this.firstAppearFromNative) {
                                H5WebViewClient2.this.pageData.setAppearFromNative(System.currentTimeMillis() - H5PageData.walletServiceStart);
                                H5WebViewClient2.this.firstAppearFromNative = false;
                            } else {
                                H5WebViewClient2.this.pageData.setAppearFromNative(System.currentTimeMillis() - H5WebViewClient2.this.pageData.getStart());
                            }
                            H5Log.d(H5WebViewClient2.this.logTag, "onPreDraw page appear native " + H5WebViewClient2.this.pageData.getAppearFromNative());
                        }
                        // Updated on every draw while either appearance value is still unset. Each
                        // comparison is therefore made against the height of the previous frame,
                        // not the first one.
                        H5WebViewClient2.this.lastContentHeight = contentHeight;
                    }
                }
                return true;
            }
        });
        // Every navigation callback below forwards to this helper first, except for about:blank in
        // doUpdateVisitedHistory and onPageFinished.
        this.webDriverHelper = Nebula.getService().getWebDriverHelper();
        if ("NO".equals(H5Environment.getConfig("h5_asyncSendEvent"))) {
            this.asyncSendEvent = false;
        }
        this.fallbackUrls = H5Utils.parseArray(H5Environment.getConfig("h5_fallback_log"));
        this.warningTipHelper = new H5WarningTipHelper();
    }

    /**
     * Expects a HashMap whose "time" entry is a decimal string in seconds. The result is
     * milliseconds, truncated to int: "1.2345" becomes 1234. Any other shape throws, and
     * onWebViewEvent catches that.
     */
    private int getTimeFromEventMap(Object eventData) {
        return (int) (Double.valueOf((String) ((HashMap) eventData).get("time")).doubleValue() * 1000.0d);
    }

    /**
     * Returns the response the extensions supply, or null so that the web view fetches the
     * resource itself. A null URI, or a URL already waiting in requestMap, returns null at once
     * without asking the extensions again. Only requests that get no response are tracked in
     * requestMap, so locally served resources never reach the size counting in
     * onResourceFinishLoad.
     */
    private WebResourceResponse interceptResource(final APWebView webView, final Uri requestUri, final String method) {
        WebResourceResponse webResourceResponse = null;
        if (!(requestUri == null || this.requestMap.containsKey(requestUri.toString()))) {
            if (!this.threadPriorityRaised && Looper.getMainLooper() != Looper.myLooper()) {
                this.threadPriorityRaised = true;
                try {
                    // On Android and Linux a lower value means a higher priority, and -20 is the
                    // lowest value allowed. If the call throws, the error is logged and the flag
                    // stays set, so the call is not tried again.
                    android.os.Process.setThreadPriority(-20);
                } catch (Throwable t) {
                    H5Log.e(this.logTag, "setThreadPriority", t);
                }
            }
            final String uriString = requestUri.toString();
            try {
                this.interceptRequested = true;
                H5Log.d(this.logTag, "shouldInterceptRequest " + uriString + " method " + method);
                // Exact string equality with the page URL decides whether this is the main
                // document. A redirected or differently encoded URL therefore counts as a
                // subresource.
                final boolean isMainDoc = TextUtils.equals(this.pageData.getPageUrl(), uriString);
                ResourcesLoadContext resourcesLoadContext = new ResourcesLoadContext();
                resourcesLoadContext.uri = requestUri;
                resourcesLoadContext.originUrl = uriString;
                resourcesLoadContext.canUseFallback = true;
                // Only a THIRD_PARTY web view allows asynchronous fallback. In the chain below,
                // any type not listed is also labelled as third party.
                resourcesLoadContext.canAsyncFallback = webView.getType() == WebViewType.THIRD_PARTY;
                resourcesLoadContext.isMainDoc = isMainDoc;
                if (webView.getType() == WebViewType.THIRD_PARTY) {
                    resourcesLoadContext.webType = ResourcesLoadContext.WEBTYPE_THIRD_PARTY;
                } else if (webView.getType() == WebViewType.SYSTEM_BUILD_IN) {
                    resourcesLoadContext.webType = ResourcesLoadContext.WEBTYPE_SYSTEM_BUILD_IN;
                } else if (webView.getType() == WebViewType.RN_VIEW) {
                    resourcesLoadContext.webType = ResourcesLoadContext.WEBTYPE_RN_VIEW;
                } else {
                    resourcesLoadContext.webType = ResourcesLoadContext.WEBTYPE_THIRD_PARTY;
                }
                // Runs the ResourcesLoadPoint extensions registered for this node. The result may
                // be null, which means no local response.
                final ResourcesLoadResponse loadResponse = ((ResourcesLoadPoint) ExtensionPoint.as(ResourcesLoadPoint.class).node(this.node).create()).load(resourcesLoadContext);
                if (loadResponse != null) {
                    // only the first response after a navigation decides whether the page is local
                    if (this.localPending) {
                        this.localPending = false;
                        this.localFlag = loadResponse.mIsLocal;
                    }
                    webResourceResponse = loadResponse.webResourceResponse;
                }
                // Only for the main document, and only when h5_handleInputException is not "no",
                // does an input exception replace the page with the error page. The call is passed
                // to H5Utils.runOnMain with a 20 ms delay, with status code -1.
                if (!(loadResponse == null || !loadResponse.hasInputException || !isMainDoc || "no".equalsIgnoreCase(H5Environment.getConfigWithProcessCache("h5_handleInputException")))) {
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public final void run() {
                            H5Log.d(H5WebViewClient2.this.logTag, "handle hasInputException");
                            H5WebViewClient2.this.loadErrorPage(webView, uriString, -1);
                        }
                    }, 20);
                }
                // In debug builds only, the served body is also handed to the response-capture
                // provider, through copyReportMark.
                if (!(webResourceResponse == null || !Nebula.DEBUG)) {
                    copyReportMark(uriString, webResourceResponse);
                }
                final boolean hasResponse = webResourceResponse != null;
                // Only requests going to the network get a ResourceInfo. A main-document request
                // first clears the whole map, so leftovers from the previous page can no longer
                // match later callbacks. Example: if a.css is still pending and the main document
                // is requested again, a.css drops out of the map.
                if (!hasResponse) {
                    ResourceInfo resourceInfo = new ResourceInfo(System.currentTimeMillis(), method);
                    if (uriString != null && isMainDoc) {
                        this.requestMap.clear();
                        resourceInfo.mIsMainDoc = true;
                    }
                    resourceInfo.mUrl = uriString;
                    this.requestMap.put(uriString, resourceInfo);
                }
                // This task runs later on the shared single thread. It rechecks h5Page because the
                // page may be gone by then. It captures hasResponse and loadResponse by value, so
                // the decisions it makes match this call.
                getSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        if (H5WebViewClient2.this.h5Page == null) {
                            H5Log.d(H5WebViewClient2.this.logTag, "page ==null not log");
                            return;
                        }
                        // The resource-package info is filled once, from the first subresource
                        // request while it is still empty. It joins the global package info with
                        // the response's package status, and with "" when there was no response.
                        if (!isMainDoc && TextUtils.isEmpty(H5WebViewClient2.this.pageData.getResPkgInfo())) {
                            String resPkgInfo = H5GlobalPackage.getResPkgInfo(H5WebViewClient2.this.pageData.getAppId());
                            String packageStatus = loadResponse != null ? loadResponse.contentPackageStatus : "";
                            H5WebViewClient2.this.pageData.setResPkgInfo(resPkgInfo + packageStatus);
                            H5WebViewClient2.this.recordPkgInfo();
                            GlobalInfoRecorder.Utils.addInfo("h5AppVersion", H5WebViewClient2.this.pageData.getAppVersion());
                            GlobalInfoRecorder.Utils.addInfo("h5ResPkgInfo", H5WebViewClient2.this.pageData.getResPkgInfo());
                        }
                        // Request counters are therefore updated on the executor thread, after
                        // interceptResource has already returned.
                        H5WebViewClient2.this.initReqPageData(requestUri);
                        H5WebViewClient2.this.reqStartLog(H5WebViewClient2.this.pageData.getPageUrl(), uriString, method, isMainDoc);
                        H5DevDebugProvider h5DevDebugProvider = (H5DevDebugProvider) H5ProviderManagerImpl.getInstance().getProviderUseCache(H5DevDebugProvider.class.getName(), true);
                        // A request served from a response never reaches the network callbacks, so
                        // a synthetic start-and-finish pair is sent for the debug network panel.
                        if (hasResponse) {
                            H5WebViewClient2.this.sendBugMeNetworkEvent(h5DevDebugProvider, uriString, method, true);
                        }
                        if (H5WebViewClient2.this.fallbackUrls != null && H5WebViewClient2.this.fallbackUrls.contains(uriString)) {
                            // goto_fallback is "true" when no response was supplied, meaning the
                            // web view fetched the listed URL itself.
                            H5LogUtil.logNebulaTech(H5LogData.seedId("h5_goto_fallback").param1().add(uriString, null).param4().add("goto_fallback", hasResponse ? "false" : "true"));
                        }
                    }
                });
            } catch (Throwable th) {
                // Any failure is only logged. The method then returns whatever response had been
                // assigned before the failure, which may be null.
                H5Log.e(this.logTag, th);
            }
        }
        return webResourceResponse;
    }

    /**
     * Counts one request into pageData, sorted into a bucket by the type of its path. The "load"
     * counters grow only while the page has no completion time. Example: a .css request before
     * completion adds 1 to requestNum, requestLoadNum, cssLoadNum and cssReqNum. The same request
     * after completion adds 1 only to requestNum and cssReqNum.
     */
    private void initReqPageData(Uri uri) {
        if (this.availablePageData != null) {
            this.availablePageData.reportReqStart();
        }
        if (H5Utils.containNebulaAddcors(uri.toString())) {
            this.pageData.putBooleanExtra("containCORSRes", true);
        }
        String path = uri.getPath();
        this.pageData.setRequestNum(this.pageData.getRequestNum() + 1);
        // In this class, functionHasCallback is 0 after onPageStarted, 1 after a request is seen,
        // and 3 after a tracked resource finishes.
        this.pageData.setFunctionHasCallback(1);
        // requests issued before the page completed also count as load requests
        boolean beforeComplete = this.pageData.getComplete() == 0;
        if (beforeComplete) {
            this.pageData.setRequestLoadNum(this.pageData.getRequestLoadNum() + 1);
        }
        if (H5Utils.isCss(path)) {
            if (beforeComplete) {
                this.pageData.setCssLoadNum(this.pageData.getCssLoadNum() + 1);
            }
            this.pageData.setCssReqNum(this.pageData.getCssReqNum() + 1);
        } else if (H5Utils.isJavascript(path)) {
            if (beforeComplete) {
                this.pageData.setJsLoadNum(this.pageData.getJsLoadNum() + 1);
            }
            this.pageData.setJsReqNum(this.pageData.getJsReqNum() + 1);
        } else if (H5Utils.isImage(path)) {
            if (beforeComplete) {
                this.pageData.setImgLoadNum(this.pageData.getImgLoadNum() + 1);
            }
            this.pageData.setImgReqNum(this.pageData.getImgReqNum() + 1);
        } else {
            if (beforeComplete) {
                this.pageData.setOtherLoadNum(this.pageData.getOtherLoadNum() + 1);
            }
            this.pageData.setOtherReqNum(this.pageData.getOtherReqNum() + 1);
        }
    }

    /**
     * Sends a start event and then a finish event with status 200 straight away, both with the
     * same request id, because a locally served request has no real network phase. Nothing is sent
     * without the debug provider or a page.
     */
    private void sendBugMeNetworkEvent(H5DevDebugProvider h5DevDebugProvider, String url, String method, boolean fromLocalPkg) {
        if (h5DevDebugProvider != null && this.h5Page != null) {
            JSONObject jsonObject = new JSONObject();
            int nextRequestId = H5BugmeIdGenerator.nextRequestId();
            jsonObject.put("reqId", Integer.valueOf(nextRequestId));
            jsonObject.put("reqUrl", url);
            jsonObject.put("method", method);
            jsonObject.put("fromLocalPkg", Boolean.valueOf(fromLocalPkg));
            this.h5Page.sendEvent(H5Plugin.CommonEvents.H5_DEV_NETWORK_SRART, jsonObject);
            // The finish event is sent on a clone, so adding statusCode does not change the object
            // already sent as the start event.
            JSONObject finishObject = (JSONObject) jsonObject.clone();
            finishObject.put("reqId", Integer.valueOf(nextRequestId));
            finishObject.put("statusCode", Integer.valueOf(200));
            this.h5Page.sendEvent(H5Plugin.CommonEvents.H5_DEV_NETWORK_FINISH, finishObject);
        }
    }

    private void reqStartLog(String pageUrl, String targetUrl, String method, boolean isMainDoc) {
        try {
            // Both URLs pass through H5Utils.getMaxLogStr before logging. Catching every exception
            // keeps a logging failure from ending the executor task early.
            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_AL_NETWORK_START").param3().add("url", H5Utils.getMaxLogStr(pageUrl)).add("targetUrl", H5Utils.getMaxLogStr(targetUrl)).add("method", method).add("isMainDoc", isMainDoc).add("start", System.currentTimeMillis()).param4().addUniteParam(this.pageData));
        } catch (Exception e) {
            H5Log.e(this.logTag, "reqStartLog catch exception ", e);
        }
    }

    /**
     * Synchronized so that threads racing on the first call still create only one executor.
     */
    private static synchronized Executor getSingleThreadExecutor() {
        if (singleThreadExecutor == null) {
            // One thread and a queue bounded at 30 tasks. When the queue is full, the given
            // DiscardOldestPolicy handler decides what happens to the new task.
            singleThreadExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(30), new H5ThreadPoolFactory.H5SingleThreadFactory("H5_InterceptRequest_SingleThreadExecutor"), new H5ThreadPoolFactory.DiscardOldestPolicy());
        }
        return singleThreadExecutor;
    }

    /**
     * Checks run in a fixed order and the first match wins: no page; the page's own error
     * interceptor; the error router, used once; status 403 or 404; an advertisement page; a
     * transparent page without transAnimate; and finally an extension or the built-in template.
     * The dsl_error param is set even if a later step returns early.
     */
    private void loadErrorPage(APWebView webView, String url, int statusCode) {
        H5Log.d(this.logTag, "loadErrorPage " + url + " statusCode " + statusCode);
        if (this.h5Page == null) {
            return;
        }
        if (this.h5Page.getParams() != null) {
            this.h5Page.getParams().putBoolean("dsl_error", true);
        }
        if (this.h5Page.onInterceptError(url, statusCode)) {
            return;
        }
        H5HttpErrorRouterProvider h5HttpErrorRouterProvider = (H5HttpErrorRouterProvider) H5Utils.getProvider(H5HttpErrorRouterProvider.class.getName());
        if (h5HttpErrorRouterProvider != null && !this.errorRouted && h5HttpErrorRouterProvider.enableRoute(webView, this.h5Page, statusCode, url)) {
            this.errorRouted = true;
            return;
        }
        // 403 and 404 never get an error page from this method. shouldInterceptResponse also
        // returns false for them, so the server's own response stays on screen.
        if (statusCode == 403 || statusCode == 404) {
            H5Log.d(this.logTag, "loadErrorPage 404 or 403, return ");
            return;
        }
        H5MainLinkMonitor.triggerPageFailLink(this.h5Page);
        this.h5Page.sendEvent("h5PageAbnormal", null);
        String bizType = H5Utils.getString(this.h5Page.getParams(), "bizType");
        H5Log.d(this.logTag, "bizType:" + bizType);
        if (TextUtils.equals(bizType, "Advertisement")) {
            // 8 is View.GONE, so the advertisement page is hidden instead of showing an error.
            this.h5Page.getContentView().setVisibility(8);
        } else if (H5Utils.getBoolean(this.h5Page.getParams(), "transparent", false) && !H5Utils.getBoolean(this.h5Page.getParams(), "transAnimate", false)) {
            H5Log.d(this.logTag, "loadErrorPage in transparent case return directly");
            this.h5Page.sendEvent("h5PageClose", null);
        } else {
            ((LoadErrorPagePoint) ExtensionPoint.as(LoadErrorPagePoint.class).node(this.node).create()).onLoadErrorPage(url, statusCode);
            // The bridge is reset before the page content is replaced. This runs even when an
            // extension then provides its own error page.
            this.scriptLoader.resetBridge();
            String loadingFailedText = H5Environment.getResources().getString(R.string.h5_loading_failed);
            String errorMsg = H5ErrorMsgUtil.getErrorMsg(statusCode, false);
            String errorSubMsg = H5ErrorMsgUtil.getErrorMsg(statusCode, true);
            String refreshText = H5Environment.getResources().getString(R.string.h5_menu_refresh);
            String networkCheckText = H5Environment.getResources().getString(R.string.h5_network_check);
            String closeText = H5Utils.getBoolean(this.h5Page.getParams(), "transAnimate", false)
                    ? H5Environment.getResources().getString(R.string.h5_backward)
                    : H5Environment.getResources().getString(R.string.h5_close);
            H5Log.d(this.logTag, "load error page for: statusCode:" + statusCode + " errorResult:" + errorMsg + " buttonText:" + refreshText);
            if (this.h5Page.getPageData() != null) {
                this.h5Page.getPageData().setShowErrorPage(true);
            }
            // When an extension enables its own error page, that extension handles the error and
            // the built-in template is not loaded.
            if (((PageLoadErrorPoint) ExtensionPoint.as(PageLoadErrorPoint.class).node(this.node).create()).isErrorPageEnabled()) {
                ((PageLoadErrorPoint) ExtensionPoint.as(PageLoadErrorPoint.class).node(this.node).create()).onPageLoadError(url, statusCode, errorMsg, errorSubMsg);
                return;
            }
            // The trans template is chosen when the params ask for the trans animation. If neither
            // raw resource can be read, nothing is loaded.
            String raw = NebulaUtil.isShowTransAnimate(this.h5Page.getParams()) ? H5ResourceManager.getRaw(R.raw.h5_trans_page_error) : H5ResourceManager.getRaw(R.raw.h5_page_error);
            if (raw != null) {
                // fill the placeholders of the error page template
                String html = raw.replace("####", refreshText).replace("****", networkCheckText)
                        .replaceAll("&&&&", errorMsg + " " + statusCode).replace("!!!!", loadingFailedText)
                        .replace("$$$$", String.valueOf(statusCode)).replace("^^^^", closeText);
                String pageHtml = (!TextUtils.isEmpty(url) ? html.replace("%%%%", url) : html.replace("%%%%", ""))
                        .replace("@@@@", "showNetWorkCheckActivity");
                // Both the base URL and the history URL are the failing URL. Relative references
                // in the template resolve against it, and the history entry shows that address.
                webView.loadDataWithBaseURL(url, pageHtml, "text/html", "utf-8", url);
                if (this.h5Page != null) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject spmObject = new JSONObject();
                    spmObject.put("spmId", "H5_NONESPM_PAGE");
                    jsonObject.put("spm", spmObject);
                    this.h5Page.sendEvent("reportData", jsonObject);
                }
            }
        }
    }

    /**
     * Duration is measured when the report is made, from the request's start time. Example:
     * started at 5000 and reported at 65200 gives a duration of 60200.
     */
    private void reportErrorResource(ResourceInfo resourceInfo) {
        if (this.h5Page != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("targetUrl", resourceInfo.mUrl);
            jsonObject.put("method", resourceInfo.mMethod);
            jsonObject.put("type", resourceInfo.mMimeType);
            jsonObject.put("status", Integer.valueOf(resourceInfo.mStatusCode));
            jsonObject.put("start", Long.valueOf(resourceInfo.mStart));
            jsonObject.put("duration", Long.valueOf(System.currentTimeMillis() - resourceInfo.mStart));
            jsonObject.put("isMainDoc", resourceInfo.mIsMainDoc ? "YES" : "NO");
            this.h5Page.sendEvent(H5Plugin.CommonEvents.H5_AL_NETWORK_PERFORMANCE_ERROR, jsonObject);
        }
    }

    /**
     * Runs only when the capture provider exists and the config value h5_stamper is true. The
     * whole body is read into memory, then two independent streams are built from it, because a
     * stream can be read only once: one goes to the provider and one replaces the response data.
     * The pooled buffer is returned in the finally block.
     */
    private void copyReportMark(String url, WebResourceResponse webResourceResponse) {
        H5GetAllResponse h5GetAllResponse = (H5GetAllResponse) H5Utils.getProvider(H5GetAllResponse.class.getName());
        if (h5GetAllResponse != null) {
            if (!H5Utils.getConfigBoolean(H5Environment.getContext(), "h5_stamper")) {
                H5Log.d(this.logTag, "h5GetAllResponse is null");
                return;
            }
            H5Log.debug(this.logTag, "h5GetAllResponse is not null");
            byte[] buf = H5IOUtils.getBuf(1024);
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new PoolingByteArrayOutputStream();
                while (true) {
                    int read = webResourceResponse.getData().read(buf);
                    if (read < 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buf, 0, read);
                }
                byteArrayOutputStream.flush();
                // the response body is copied so it can be handed to the provider and still be served
                ByteArrayInputStream providerStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                ByteArrayInputStream responseStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                H5Log.debug(this.logTag, "call h5GetAllResponse.setData");
                h5GetAllResponse.setData(url, providerStream);
                H5Log.debug(this.logTag, "response.setData(stream2)");
                webResourceResponse.setData(responseStream);
            } catch (Exception e) {
                H5Log.debug(this.logTag, "copyReportMark exception : " + e);
            } finally {
                H5IOUtils.returnBuf(buf);
                H5IOUtils.closeQuietly(byteArrayOutputStream);
            }
        }
    }

    /**
     * Takes errorCode from pageData, so callers set that value first. onReceivedError does so
     * before calling this, and onResourceResponse does so for the main document. The same JSON is
     * sent as the page error event and passed to the ReceivedErrorPoint extensions, and the page
     * status becomes ERROR.
     */
    private void reportErrorPage(String url, String type) {
        if (this.h5Page != null) {
            H5Log.d(this.logTag, "reportErrorPage errorCode " + this.pageData.getErrorCode());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorCode", Integer.valueOf(this.pageData.getErrorCode()));
            jsonObject.put("type", type);
            jsonObject.put("url", url);
            jsonObject.put("networkType", H5Utils.getNetworkType(H5Environment.getContext()));
            jsonObject.put("deviceInfo", H5Log.CURRENT_DEVICE_SPEC);
            this.h5Page.sendEvent("h5PageError", jsonObject);
            this.pageController.setPageStatus(PageStatus.ERROR);
            ((ReceivedErrorPoint) ExtensionPoint.as(ReceivedErrorPoint.class).node(this.node).create()).onReceivedError(jsonObject);
        }
    }

    private void sendErrorResource(String url, String errorCode, String description) {
        if (this.h5Page != null) {
            // The codes are compared as strings, so only "200", "302" and "304" are left out.
            // Negative web-view error codes such as "-2" are also sent to the web side. Nothing is
            // sent without a bridge.
            if (this.h5Page.getBridge() != null && !TextUtils.equals(errorCode, "200") && !TextUtils.equals(errorCode, "302") && !TextUtils.equals(errorCode, "304")) {
                H5Log.debug(this.logTag, "sendErrorResource:" + url + "  errorCode:" + errorCode + " description:" + description);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", url);
                jsonObject.put("error", errorCode);
                jsonObject.put("errorMessage", description);
                jsonObject.put("client", "android");
                JSONObject dataObject = new JSONObject();
                dataObject.put("data", jsonObject);
                this.h5Page.getBridge().sendToWeb(H5Plugin.CommonEvents.H5_RESOURCE_LOST, dataObject, null);
            }
        }
    }

    /**
     * A long render attaches errorType "longRender". Every other caller sends the abnormal event
     * with a null payload.
     */
    private void reportAbnormalPage(boolean longRender) {
        JSONObject jsonObject;
        if (this.h5Page != null) {
            if (longRender) {
                jsonObject = new JSONObject();
                jsonObject.put("errorType", "longRender");
            } else {
                jsonObject = null;
            }
            this.h5Page.sendEvent("h5PageAbnormal", jsonObject);
        }
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload) {
        if (!TextUtils.equals(url, "about:blank")) {
            this.webDriverHelper.doUpdateVisitedHistory(webView, url, isReload);
        }
        H5Log.d(this.logTag, "doUpdateVisitedHistory " + url + " isReload " + isReload);
        this.pageUpdated = true;
        this.visitedUrl = url;
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final String getJSBridge() {
        String bridge = null;
        if (this.h5Page != null && this.h5Page.getParams() != null) {
            Bundle params = this.h5Page.getParams();
            if (H5Utils.getBoolean(params, "isTinyApp", false) || !TextUtils.isEmpty(H5Utils.getString(params, "MINI-PROGRAM-WEB-VIEW-TAG"))) {
                H5TinyAppProvider h5TinyAppProvider = (H5TinyAppProvider) H5Utils.getProvider(H5TinyAppProvider.class.getName());
                if (h5TinyAppProvider != null) {
                    params = h5TinyAppProvider.handlerStartupParams(this.h5Page, params);
                }
            }
            JSONObject jsonObject = H5Utils.toJSONObject(params);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                // Bridge timing params are removed before the params are serialized as
                // "startupParams".
                Nebula.removeBridgeTimeParam(jsonObject);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("startupParams", jsonObject.toJSONString());
                bridge = Nebula.loadJsBridge(hashMap, 0, this.h5Page != null ? this.h5Page.getWebViewId() : -1);
                H5Log.d(this.logTag, "begin set uc bridge " + bridge);
            }
        }
        return bridge;
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final String getPageUrl() {
        return this.pageData.getPageUrl();
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final Map getRequestMap() {
        return this.requestMap;
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onFirstVisuallyRender(APWebView webView) {
        long currentTimeMillis = System.currentTimeMillis();
        H5Log.d(this.logTag, "onFirstVisuallyRender " + currentTimeMillis);
        final JSONObject jsonObject = new JSONObject();
        if (webView != null) {
            jsonObject.put("url", webView.getUrl());
        }
        H5Log.d(this.logTag, "onFirstVisuallyRender " + currentTimeMillis);
        if (this.h5Page != null) {
            if (this.h5Page.getWebView() != null) {
                H5Log.d(this.logTag, "pushwindow animation new webview onPause " + this.h5Page.getWebView());
                this.h5Page.getPageData().setUsePushWindowAnim(true);
                this.pageController.setShouldResumeWebView(true);
                this.h5Page.getWebView().onPause();
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public final void run() {
                        if (H5WebViewClient2.this.h5Page != null && H5WebViewClient2.this.h5Page.getWebView() != null) {
                            H5Log.d(H5WebViewClient2.this.logTag, "pushwindow animation new webview onResume " + H5WebViewClient2.this.h5Page.getWebView());
                            H5WebViewClient2.this.h5Page.getWebView().onResume();
                        }
                    }
                }, 300);
            }
            this.h5Page.getPageData().setFirstVisuallyRender(currentTimeMillis);
            this.h5Page.sendEvent("h5PageRender", jsonObject);
        }
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onFormResubmission(APWebView webView, Message dontResend, Message resend) {
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onLoadResource(APWebView webView, final String url) {
        H5Log.d(this.logTag, "onLoadResource " + url);
        if (this.h5Page != null && !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            if (this.asyncSendEvent) {
                if (this.handler == null) {
                    this.handler = new Handler();
                }
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (H5WebViewClient2.this.h5Page != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("url", url);
                            Bundle params = H5WebViewClient2.this.h5Page.getParams();
                            if (params != null) {
                                jsonObject.put("appId", H5Utils.getString(params, "appId"));
                                String preSSOLogin = H5Utils.getString(params, "preSSOLogin");
                                String preSSOLoginBindingPage = H5Utils.getString(params, "preSSOLoginBindingPage");
                                String preSSOLoginUrl = H5Utils.getString(params, "preSSOLoginUrl");
                                jsonObject.put("ps", preSSOLogin);
                                jsonObject.put("psb", preSSOLoginBindingPage);
                                jsonObject.put("psu", preSSOLoginUrl);
                            }
                            H5WebViewClient2.this.h5Page.sendEvent("h5PageLoadResource", jsonObject);
                        }
                    }
                });
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            Bundle params = this.h5Page.getParams();
            if (params != null) {
                jsonObject.put("appId", H5Utils.getString(params, "appId"));
                String preSSOLogin = H5Utils.getString(params, "preSSOLogin");
                String preSSOLoginBindingPage = H5Utils.getString(params, "preSSOLoginBindingPage");
                String preSSOLoginUrl = H5Utils.getString(params, "preSSOLoginUrl");
                jsonObject.put("ps", preSSOLogin);
                jsonObject.put("psb", preSSOLoginBindingPage);
                jsonObject.put("psu", preSSOLoginUrl);
            }
            this.h5Page.sendEvent("h5PageLoadResource", jsonObject);
        }
    }

    /**
     * Does something only while the debug provider and app provider are both available. It
     * publishes the app's name, version, package nickname and resource-package info under this
     * page's debug view id.
     */
    private void recordPkgInfo() {
        H5DevDebugProvider h5DevDebugProvider = (H5DevDebugProvider) H5ProviderManagerImpl.getInstance().getProvider(H5DevDebugProvider.class.getName());
        if (h5DevDebugProvider != null) {
            H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
            if (h5AppProvider != null && this.h5Page != null && this.pageData != null) {
                String appName = h5AppProvider.getAppName(this.pageData.getAppId(), this.pageData.getAppVersion());
                String packageNick = H5Utils.getString(this.h5Page.getParams(), "package_nick");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appId", this.pageData.getAppId());
                jsonObject.put("name", appName);
                jsonObject.put("version", this.pageData.getAppVersion());
                jsonObject.put("packageNick", packageNick);
                jsonObject.put("resource", this.pageData.getResPkgInfo());
                h5DevDebugProvider.setPkgInfo(this.bugmeViewId, jsonObject);
            }
        }
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onPageFinished(final APWebView webView, final String url, final long pageSize) {
        H5Log.d(this.logTag, "onPageFinished " + url + " pageSize " + pageSize);
        if (!TextUtils.equals(url, "about:blank")) {
            this.webDriverHelper.onPageFinished(webView, url);
        }
        if (this.h5Page != null && webView != null) {
            // Only a finished load of the page URL itself reports the finish time to
            // availablePageData.
            if (!(url == null || !url.equals(this.pageData.getPageUrl()) || this.availablePageData == null)) {
                this.availablePageData.reportDidFinishedLoadDate(System.currentTimeMillis());
            }
            // This is a fallback for onPreDraw. If no draw changed the content height, the
            // appearance times are taken here instead, using the same first-time rule.
            if (this.h5Page != null && this.pageData.getAppear() == 0) {
                this.pageData.setAppear(System.currentTimeMillis() - this.pageData.getStart());
                H5Log.debug(this.logTag, "page appear " + this.pageData.getAppear());
            }
            if (this.h5Page != null && this.pageData.getAppearFromNative() == 0) {
                if (this.firstAppearFromNative) {
                    this.pageData.setAppearFromNative(System.currentTimeMillis() - H5PageData.walletServiceStart);
                    this.firstAppearFromNative = false;
                } else {
                    this.pageData.setAppearFromNative(System.currentTimeMillis() - this.pageData.getStart());
                }
                H5Log.debug(this.logTag, "page appear native " + this.pageData.getAppearFromNative());
            }
            final JSONObject finishedObject = new JSONObject();
            finishedObject.put("url", url);
            String pageTitle = getPageTitle(webView, url);
            finishedObject.put("title", pageTitle);
            APWebBackForwardList backForwardList = webView.copyBackForwardList();
            String originalUrl = webView.getOriginalUrl();
            int size = backForwardList != null ? backForwardList.getSize() : 0;
            int currentIndex = backForwardList != null ? backForwardList.getCurrentIndex() : 0;
            if (backForwardList != null) {
                boolean urlAsOriginal = TextUtils.equals(originalUrl, url);
                // Example: lastPageIndex starts at MIN_VALUE, so the first finish at index 0 sets
                // pageUpdated and stores 0. On a reload at index 0, onPageStarted has cleared
                // pageUpdated, and the check below sets it again when the current history item's
                // URL equals the finished URL.
                if (currentIndex >= 0 && this.lastPageIndex != currentIndex) {
                    this.pageUpdated = true;
                }
                if (!this.pageUpdated && this.lastPageIndex == currentIndex && backForwardList.getCurrentItem().getUrl().equals(url)) {
                    this.pageUpdated = true;
                }
                H5Log.debug(this.logTag, "pageIndex " + currentIndex + " lastPageIndex " + this.lastPageIndex + " urlAsOriginal " + urlAsOriginal + " pageUpdated " + this.pageUpdated);
                // lastPageIndex moves only when the page counts as updated. A finish that does not
                // count keeps the old index for the next comparison.
                if (this.pageUpdated) {
                    this.lastPageIndex = currentIndex;
                }
                this.pageData.setPageIndex(currentIndex);
                finishedObject.put("pageIndex", Integer.valueOf(currentIndex));
            }
            finishedObject.put("historySize", Integer.valueOf(size));
            H5Log.debug(this.logTag, "historySize " + size);
            finishedObject.put("pageUpdated", Boolean.valueOf(this.pageUpdated));
            // Stores the local flag chosen by the first intercepted response since the last
            // allowed navigation, or "YES" if no response came.
            this.pageData.setIsLocal(this.localFlag);
            if (this.pageData.getComplete() == 0) {
                this.pageData.setComplete(System.currentTimeMillis() - this.pageData.getStart());
            }
            if (Nebula.DEBUG) {
                TestDataUtils.storeJSParams("pageLoad|pageComplete", this.pageData.getComplete());
                TestDataUtils.storeJSParams("pageLoad|url", url);
            }
            if (Nebula.DEBUG) {
                H5EnvProvider h5EnvProvider = (H5EnvProvider) Nebula.getProviderManager().getProvider(H5EnvProvider.class.getName());
                String productVersion = "";
                if (h5EnvProvider != null) {
                    productVersion = h5EnvProvider.getProductVersion();
                }
                JSONObject phoneObject = new JSONObject();
                phoneObject.put("alipayVersion", productVersion);
                phoneObject.put("brand", Build.BRAND);
                phoneObject.put("fingerprint", Build.FINGERPRINT);
                phoneObject.put("manufacturer", Build.MANUFACTURER);
                phoneObject.put("model", Build.MODEL);
                phoneObject.put("network", H5NetworkUtil.getInstance().getNetworkString());
                phoneObject.put("sdkInt", Integer.valueOf(Build.VERSION.SDK_INT));
                TestDataUtils.storeJSParams("phone", phoneObject);
                if (!(webView instanceof AndroidWebView)) {
                    TestDataUtils.injectJSParams(webView);
                }
            }
            // The page size is set from pageSize only while no tracked resource finish has added
            // to it yet. htmlLoadSize is always overwritten.
            if (this.pageData.getPageSize() == 0) {
                this.pageData.setPageSize(pageSize);
            }
            this.pageData.setHtmlLoadSize(pageSize);
            H5Log.debug(this.logTag, "onPageFinished " + url + " originalUrl " + originalUrl + " pageSize " + pageSize + " pageIndex " + currentIndex);
            H5Log.debug(this.logTag, "start=" + this.pageData.getStart() + "^appear=" + this.pageData.getAppear() + "^complete=" + this.pageData.getComplete() + "^pageSize=" + this.pageData.getPageSize() + "^create=" + this.pageData.getCreate() + "^appear=" + this.pageData.getAppear() + "^firstByte=" + this.pageData.getFirstByte() + "^jsSize=" + this.pageData.getJsSize() + "^cssSize=" + this.pageData.getCssSize() + "^imgSize=" + this.pageData.getImgSize() + "^htmlSize=" + this.pageData.getHtmlSize() + "^otherSize=" + this.pageData.getOtherSize() + "^requestNum=" + this.pageData.getRequestNum() + "^num404=" + this.pageData.getNum404() + "^num400=" + this.pageData.getNum400() + "^num500=" + this.pageData.getNum500() + "^num1000=" + this.pageData.getNum1000() + "^sizeLimit60=" + this.pageData.getSizeLimit60());
            H5Trace.event("H5WebViewClient.onPageFinished", this.bugmeViewId, "url", url);
            final PageFinishedContext pageFinishedContext = new PageFinishedContext();
            pageFinishedContext.url = url;
            pageFinishedContext.title = pageTitle;
            pageFinishedContext.historySize = size;
            pageFinishedContext.pageIndex = currentIndex;
            pageFinishedContext.pageUpdated = this.pageUpdated;
            pageFinishedContext.backBehavior = this.pageController.getBackBehavior();
            // The idle handler returns false, so it runs once, the next time this thread's queue
            // is idle, and is then removed.
            MessageQueue myQueue = Looper.myQueue();
            MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
                @Override
                public final boolean queueIdle() {
                    H5Log.d(H5WebViewClient2.this.logTag, "h5netsupervisor exec onPageFinished");
                    H5NetworkSuScheduler.getInstance().exec();
                    return false;
                }
            };
            myQueue.addIdleHandler(idleHandler);
            // With async events, the status change, the extension call and the finished event are
            // posted to handler and recheck that the page still exists. The sync finished event
            // below is always sent inline, so it always comes before the posted one.
            if (this.asyncSendEvent) {
                if (this.handler == null) {
                    this.handler = new Handler();
                }
                Runnable finishRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        if (H5WebViewClient2.this.h5Page != null) {
                            H5WebViewClient2.this.pageController.setPageStatus(PageStatus.FINISHED);
                            ((PageFinishedPoint) ExtensionPoint.as(PageFinishedPoint.class).node(H5WebViewClient2.this.node).create()).onPageFinish(pageFinishedContext);
                            H5WebViewClient2.this.h5Page.sendEvent("h5PageFinished", finishedObject);
                        }
                    }
                };
                this.handler.post(finishRunnable);
            } else {
                this.pageController.setPageStatus(PageStatus.FINISHED);
                ((PageFinishedPoint) ExtensionPoint.as(PageFinishedPoint.class).node(this.node).create()).onPageFinish(pageFinishedContext);
                this.h5Page.sendEvent("h5PageFinished", finishedObject);
            }
            this.h5Page.sendEvent("h5PageFinishedSync", finishedObject);
            this.scriptLoader.loadScript();
            H5MainLinkMonitor.triggerPageFinishLink(this.h5Page);
            if (H5Utils.isDebuggable(H5Utils.getContext())) {
                sendPageFinishDebugEvent(url, pageSize);
            }
        }
    }

    // a title that is part of the url or looks like a file name is not reported
    private String getPageTitle(APWebView webView, String url) {
        String title = webView.getTitle();
        if (url != null && title != null) {
            if (url.contains(title) || title.contains(".html") || title.contains(".htm")) {
                title = null;
            } else {
                H5Log.d(this.logTag, "!titlePartOfUrl");
            }
        }
        return title;
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onPageStarted(final APWebView webView, final String url, Bitmap bitmap) {
        this.pageStarted = true;
        H5Log.d(this.logTag, "onPageStarted " + url + " originalUrl " + webView.getOriginalUrl());
        if (this.visitListener != null) {
            this.visitListener.onVisitStart(url);
        }
        // The landing monitor runs only when stripping the landing URL would change this URL.
        if (!TextUtils.equals(url, H5Utils.getStripLandingURL(url)) && this.h5Page != null && this.h5Page.getParams() != null) {
            H5Utils.landingMonitor(url, null, false, null, H5Utils.getString(this.h5Page.getParams(), "appId"), H5Utils.getString(this.h5Page.getParams(), "publicId"), H5Utils.getString(this.h5Page.getParams(), "bizScenario"));
        }
        this.webDriverHelper.onPageStarted(webView, url, bitmap);
        Nebula.getH5BugMeManager().setWebViewDebugging(url, webView);
        if (H5Environment.getContext() != null) {
            // The global token is the MD5 of the current time combined with the user id, prefixed
            // with "H5". It changes on every page start in any client.
            H5PageLoader.h5Token = "H5" + H5SecurityUtil.getMD5("" + (System.currentTimeMillis() + H5Utils.getUid(H5Environment.getContext())));
        }
        if (webView.getView() != null) {
            webView.getView().setVisibility(View.VISIBLE);
        }
        if (this.h5Page != null) {
            this.h5Page.setContainsEmbedView(false);
            this.h5Page.setContainsEmbedSurfaceView(false);
            this.h5Page.setPageId(Nebula.getPageId());
            // The debug console starts only for a top-level page with a context, when the bug-me
            // icon config is on and the URL is allowed debug access. Both keep-switch and
            // super-user configs must be on for the cache to be cleared as well.
            if (!(this.h5Page.getContext() == null || isSubView || (!H5DevConfig.getBooleanConfig("h5_bug_me_show_icon", false)) || (!Nebula.getH5BugMeManager().hasAccessToDebug(url)))) {
                H5DebugConsolePool.getInstance().addOrGetConsole(this.h5Page).startup();
                if ((H5DevConfig.getBooleanConfig("h5_bug_me_debug_switch_keep", false)) && (H5DevConfig.getBooleanConfig("h5_bug_me_super_user", false))) {
                    this.h5Page.getWebView().clearCache(true);
                }
            }
            this.emptyScreen3Seen = false;
            this.emptyScreen6Seen = false;
            this.pageUpdated = false;
            if (this.availablePageData != null) {
                this.availablePageData.clear();
                this.availablePageData.setPageStartTime(System.currentTimeMillis());
            }
            // A pending navigation URL equal to the page URL means the navigation has arrived, so
            // it is cleared.
            if (!TextUtils.isEmpty(this.pageData.getNavUrl()) && this.pageData.getNavUrl().equals(this.pageData.getPageUrl())) {
                this.pageData.setNavUrl(null);
            }
            if (this.pageData.getStart() > 0) {
                this.pageData.setReferer("[" + this.pageData.getPageUrl() + "{" + this.pageData.getPageNetLoad() + "}->(" + this.pageData.getStatusCode() + ")]");
            }
            String fromType = "";
            // postAsync stays true when the page has no context. Without a context, a subview or a
            // page without fromType goes inline; only a page with fromType is posted. The async
            // path also needs asyncSendEvent.
            boolean postAsync = true;
            if (this.h5Page.getContext() != null) {
                if (!this.isSubView) {
                    fromType = H5Utils.getString(this.h5Page.getParams(), "fromType");
                    if (!TextUtils.isEmpty(fromType)) {
                        postAsync = true;
                    } else {
                        postAsync = false;
                    }
                } else {
                    postAsync = false;
                }
            }
            if (!this.asyncSendEvent || !postAsync) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", url);
                this.pageController.setPageStatus(PageStatus.LOADING);
                NXLogger.d(this.logTag, "invoke point PageStartedPoint");
                PageStartedPoint pageStartedPoint = (PageStartedPoint) ExtensionPoint.as(PageStartedPoint.class).node(this.node).create();
                if (pageStartedPoint != null) {
                    pageStartedPoint.onStarted(url);
                }
                this.h5Page.sendEvent("h5PageStarted", jsonObject);
                if (this.pageData != null) {
                    // Only the inline path resets the page token here. The posted task does not.
                    this.pageData.resetPageToken();
                }
            } else {
                if (this.handler == null) {
                    this.handler = new Handler();
                }
                Runnable startRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        if (H5WebViewClient2.this.h5Page != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("url", url);
                            H5WebViewClient2.this.pageController.setPageStatus(PageStatus.LOADING);
                            NXLogger.d(H5WebViewClient2.this.logTag, "invoke point PageStartedPoint");
                            PageStartedPoint pageStartedPoint = (PageStartedPoint) ExtensionPoint.as(PageStartedPoint.class).node(H5WebViewClient2.this.node).create();
                            if (pageStartedPoint != null) {
                                pageStartedPoint.onStarted(url);
                            }
                            H5WebViewClient2.this.h5Page.sendEvent("h5PageStarted", jsonObject);
                        }
                    }
                };
                this.handler.post(startRunnable);
            }
            // The sync started event always goes out inline, before any posted started event.
            JSONObject syncObject = new JSONObject();
            syncObject.put("url", url);
            this.h5Page.sendEvent("h5PageStartedSync", syncObject);
            this.scriptLoader.resetBridge();
            this.pageData.clear();
            int webViewIndex;
            if (webView instanceof H5WebView) {
                webViewIndex = ((H5WebView) webView).getWebViewIndex();
            } else {
                webViewIndex = 0;
            }
            this.pageData.setWebViewIndex(webViewIndex);
            this.pageData.onPageStarted(url);
            this.pageData.setFunctionHasCallback(0);
            H5MainLinkMonitor.triggerPageStartedLink(this.h5Page);
            if (Nebula.getH5LogHandler() != null) {
                this.pageData.setSrcClick(Math.max(H5Flag.lastTouchTime, H5Logger.getTrackLastClickTime().longValue()));
            }
            // fromType is used once and then removed from params, so a later navigation in the
            // same page is counted as "hrefChange".
            if (this.h5Page.getContext() != null) {
                if (this.isSubView) {
                    this.pageData.setFromType("subView");
                } else if (!TextUtils.isEmpty(fromType)) {
                    this.pageData.setFromType(fromType);
                    this.h5Page.getParams().remove("fromType");
                } else {
                    this.pageData.setFromType("hrefChange");
                    long currentTimeMillis = System.currentTimeMillis();
                    this.pageData.setCreate(currentTimeMillis, -1);
                    this.pageData.setCreate(currentTimeMillis, 5);
                }
            }
            if (Nebula.getH5LogHandler() != null) {
                this.pageData.setToken(H5Logger.getToken());
            }
            this.pageData.setH5Token(H5PageLoader.h5Token);
            this.pageData.setH5SessionToken(H5PageLoader.h5SessionToken);
            GlobalInfoRecorder.Utils.addInfo("pageUrl", url);
            GlobalInfoRecorder.Utils.addInfo("h5PageStartTime", String.valueOf(System.currentTimeMillis()));
            APWebBackForwardList backForwardList = webView.copyBackForwardList();
            if (backForwardList != null) {
                GlobalInfoRecorder.Utils.addInfo("h5HistorySize", String.valueOf(backForwardList.getSize()));
            }
            // Recorded before add, so "h5History" lists up to five earlier URLs and leaves out the
            // current one.
            if (visitHistory.size() > 0) {
                H5Log.d(this.logTag, "sVisitHistoryQueue: " + visitHistory);
                GlobalInfoRecorder.Utils.addInfo("h5History", visitHistory.toString());
            }
            visitHistory.add(url);
            H5Trace.event("H5WebViewClient.onPageStarted", this.bugmeViewId, "url", url);
            this.warningTipHelper.initDataExceededConfig(this.h5Page);
        }
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl) {
        this.webDriverHelper.onReceivedError(webView, errorCode, description, failingUrl);
        this.pageData.putStringExtra("webViewErrorCode", String.valueOf(errorCode));
        this.pageData.putStringExtra("webViewErrorDesc", description);
        this.pageData.setErrorCode(errorCode);
        String message = "onReceivedError errorCode " + errorCode + " description " + description + " failingUrl " + failingUrl;
        H5Log.d(this.logTag, message);
        sendErrorResource(failingUrl, String.valueOf(errorCode), description);
        if (this.pageData.getErrorCode() < 0) {
            this.pageData.setNum1000(this.pageData.getNum1000() + 1);
        }
        if (this.pageData.getErrorCode() != -97) {
            ResourceInfo resourceInfo = this.requestMap.get(failingUrl);
            if (resourceInfo != null && resourceInfo.mIsMainDoc) {
                // The status code is overwritten with the error code only for the tracked main
                // document in a non-third-party web view. Otherwise loadErrorPage receives
                // whatever status code pageData already held.
                if (webView.getType() != WebViewType.THIRD_PARTY) {
                    this.pageData.setStatusCode(errorCode);
                }
                reportAbnormalPage(false);
            }
            reportErrorPage(failingUrl, "genericError");
            loadErrorPage(webView, failingUrl, this.pageData.getStatusCode());
        }
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onReceivedHttpAuthRequest(APWebView webView, APHttpAuthHandler authHandler, String host, String realm) {
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onReceivedHttpError(APWebView webView, int statusCode, String requestUrl) {
        H5Log.d(this.logTag, "onReceivedHttpError statusCode : " + statusCode + " requestUrl : " + requestUrl);
        // Only an HTTP error on the exact page URL leads to the error page. Errors on subresources
        // are just logged.
        if (!TextUtils.isEmpty(requestUrl) && this.pageData != null) {
            if (!TextUtils.equals(this.pageData.getPageUrl(), requestUrl)) {
                H5Log.d(this.logTag, "onReceivedHttpError : " + this.pageData.getPageUrl());
            } else {
                loadErrorPage(webView, requestUrl, statusCode);
            }
        }
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onReceivedLoginRequest(APWebView webView, String realm, String account, String args) {
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onReceivedResponseHeader(Map<String, List<String>> map) {
        ((ReceivedHeaderPoint) ExtensionPoint.as(ReceivedHeaderPoint.class).node(this.node).create()).onReceivedResponseHeader(map);
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onReceivedSslError(APWebView webView, APSslErrorHandler sslErrorHandler, SslError sslError) {
        this.webDriverHelper.onReceivedSslError(webView, sslErrorHandler, sslError);
        if (sslError != null) {
            H5LogUtil.logNebulaTech(H5LogData.seedId("h5_onReceivedSslError").param1().add(sslError.getUrl(), null).param4().add(sslError.toString(), null));
        }
        H5ReceivedSslErrorHandler h5ReceivedSslErrorHandler = (H5ReceivedSslErrorHandler) Nebula.getProviderManager().getProvider(H5ReceivedSslErrorHandler.class.getName());
        if (h5ReceivedSslErrorHandler != null) {
            h5ReceivedSslErrorHandler.onReceivedSslError(webView, sslErrorHandler, sslError);
        } else if (sslError == null) {
            H5Log.e(this.logTag, "SslError==null");
        } else {
            int primaryError = sslError.getPrimaryError();
            this.pageData.setStatusCode(primaryError);
            this.pageData.setErrorCode(primaryError);
            String url = Build.VERSION.SDK_INT >= 14 ? sslError.getUrl() : null;
            if (TextUtils.isEmpty(url)) {
                url = this.pageData.getPageUrl();
            }
            H5Log.d(this.logTag, "onReceivedSslError " + sslError + ", url is " + url);
            if (this.h5Page != null) {
                Uri parseUrl = H5UrlHelper.parseUrl(url);
                // URLs that do not parse, have no scheme or host, or use the file scheme return
                // here without calling either proceed or cancel.
                if (parseUrl == null || TextUtils.isEmpty(parseUrl.getScheme()) || TextUtils.isEmpty(parseUrl.getHost()) || TextUtils.equals("file", parseUrl.getScheme())) {
                    H5Log.w(this.logTag, "ignore param check for " + url);
                    return;
                } else if (TextUtils.equals(parseUrl.getHost(), H5UrlHelper.getHost(H5Utils.getString(this.h5Page.getParams(), "onlineHost")))) {
                    sslErrorHandler.proceed();
                    return;
                } else if ("yes".equalsIgnoreCase(H5Environment.getConfig("h5_close_sslError"))) {
                    sslErrorHandler.proceed();
                    return;
                } else if (H5DomainUtil.isSomeDomainInternal(H5DomainUtil.getNewDomainSuffix(url), H5Environment.getConfig("h5_sslError_WhiteList"))) {
                    sslErrorHandler.proceed();
                    return;
                } else {
                    // repeated ssl errors within 10 seconds are not reported again
                    if (System.currentTimeMillis() - this.lastSslErrorTime < 10000) {
                        sslErrorHandler.cancel();
                        webView.stopLoading();
                        loadErrorPage(webView, webView.getUrl(), primaryError);
                        return;
                    }
                    this.lastSslErrorTime = System.currentTimeMillis();
                    reportAbnormalPage(false);
                    reportErrorPage(url, "sslError");
                }
            }
            // Reached after a reported error, or when there is no page. In both cases the request
            // is cancelled and the error page shown.
            sslErrorHandler.cancel();
            loadErrorPage(webView, webView.getUrl(), primaryError);
        }
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onResourceFinishLoad(APWebView webView, String url, long size) {
        H5PreConnectProvider h5PreConnectProvider;
        H5Log.d(this.logTag, "onResourceFinishLoad " + url + " size " + size);
        if (!TextUtils.isEmpty(url) && this.pageData != null) {
            this.warningTipHelper.showWarningTip(size);
            if (H5Utils.isDebuggable(H5Utils.getContext())) {
                sendResourceFinishDebugEvent(url, size);
            }
            boolean isPageUrl = TextUtils.equals(this.pageData.getPageUrl(), url);
            // When the page URL finishes while the error page is showing, any content larger than
            // 0 clears the flag. After 3000 ms the outcome is logged with the reload type: 1 if
            // the error page is still showing, 0 if it is not.
            if (isPageUrl && this.pageData.isShowErrorPage()) {
                if (size > 0) {
                    this.pageData.setShowErrorPage(false);
                }
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public final void run() {
                        if (H5WebViewClient2.this.pageData != null && H5WebViewClient2.this.h5Page != null) {
                            int reloadType = H5WebViewClient2.this.pageData.getReloadType();
                            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_PAGE_REPAIR").param3().add("result", H5WebViewClient2.this.pageData.isShowErrorPage() ? 1 : 0).add("type", reloadType).param4().addUniteParam(H5WebViewClient2.this.pageData));
                        }
                    }
                }, 3000);
            }
            if (isPageUrl && (h5PreConnectProvider = (H5PreConnectProvider) H5Utils.getProvider(H5PreConnectProvider.class.getName())) != null) {
                h5PreConnectProvider.clearPreRequest(this.h5Page);
            }
            ResourceInfo resourceInfo = this.requestMap.remove(url);
            if (resourceInfo != null) {
                if (resourceInfo.mIsMainDoc) {
                    this.pageData.setHtmlSize(this.pageData.getHtmlSize() + size);
                    this.pageData.setPageNetLoad(System.currentTimeMillis() - this.pageData.getStart());
                    H5Log.debug(this.logTag, "url " + url + " pageNetLoad " + this.pageData.getPageNetLoad());
                }
                this.pageData.setFunctionHasCallback(3);
                this.pageData.setPageLoadSize(this.pageData.getPageLoadSize() + size);
                this.pageData.setPageSize(this.pageData.getPageSize() + size);
                // 204800 bytes is 200 KB. Example: a 300000-byte non-image script before
                // completion adds 1 to sizeLimit200, and its URL is listed with "(292KB)", which
                // is 300000/1024 truncated. Entries after the first are joined with "|".
                if (this.pageData.getComplete() == 0 && size >= 204800) {
                    this.pageData.setSizeLimit200(this.pageData.getSizeLimit200() + 1);
                    if (!H5Utils.isImage(url)) {
                        if (TextUtils.isEmpty(this.pageData.getSizeLimit200Urls())) {
                            this.pageData.setSizeLimit200Urls(this.pageData.getSizeLimit200Urls() + url + "(" + ((int) (size / 1024)) + "KB)");
                        } else {
                            this.pageData.setSizeLimit200Urls(this.pageData.getSizeLimit200Urls() + "|" + url + "(" + ((int) (size / 1024)) + "KB)");
                        }
                    }
                }
                if (H5Utils.isCss(url)) {
                    if (this.pageData.getComplete() == 0) {
                        this.pageData.setCssLoadSize(this.pageData.getCssLoadSize() + size);
                    }
                    this.pageData.setCssSize(this.pageData.getCssSize() + size);
                } else if (H5Utils.isJavascript(url)) {
                    if (this.pageData.getComplete() == 0) {
                        this.pageData.setJsLoadSize(this.pageData.getJsLoadSize() + size);
                    }
                    this.pageData.setJsSize(this.pageData.getJsSize() + size);
                } else if (H5Utils.isImage(url)) {
                    if (this.pageData.getComplete() == 0) {
                        // 61440 bytes is 60 KB. An image of 70000 bytes counts toward the 60 KB
                        // limits but not the 200 KB ones; before completion it also adds to the
                        // load-limit counter.
                        if (size >= 61440) {
                            this.pageData.setSizeLoadLimit60(this.pageData.getSizeLoadLimit60() + 1);
                        }
                        if (size >= 204800) {
                            this.pageData.setSizeLoadLimit200(this.pageData.getSizeLoadLimit200() + 1);
                        }
                        this.pageData.setImgLoadSize(this.pageData.getImgLoadSize() + size);
                    }
                    this.pageData.setImgSize(this.pageData.getImgSize() + size);
                    if (size >= 61440) {
                        this.pageData.setSizeLimit60(this.pageData.getSizeLimit60() + 1);
                        if (TextUtils.isEmpty(this.pageData.getImageSizeLimit60Urls())) {
                            this.pageData.setImageSizeLimit60Urls(this.pageData.getImageSizeLimit60Urls() + url + "(" + (size / 1024) + "KB)");
                        } else {
                            this.pageData.setImageSizeLimit60Urls(this.pageData.getImageSizeLimit60Urls() + "|" + url + "(" + (size / 1024) + "KB)");
                        }
                    }
                    H5Log.debug(this.logTag, "pageData.sizeLimit200Urls" + this.pageData.getSizeLimit200Urls() + " " + this.pageData.getImageSizeLimit60Urls());
                } else {
                    if (this.pageData.getComplete() == 0) {
                        this.pageData.setOtherLoadSize(this.pageData.getOtherLoadSize() + size);
                    }
                    this.pageData.setOtherSize(this.pageData.getOtherSize() + size);
                }
                // Timing runs from when interceptResource recorded the request to now, and is
                // split into JavaScript and everything else.
                long loadDuration = System.currentTimeMillis() - resourceInfo.mStart;
                if (H5Utils.isJavascript(url)) {
                    this.pageData.setNetJsReqNum(this.pageData.getNetJsReqNum() + 1);
                    this.pageData.setNetJsSize(this.pageData.getNetJsSize() + size);
                    this.pageData.setNetJsTime(this.pageData.getNetJsTime() + loadDuration);
                } else {
                    this.pageData.setNetOtherReqNum(this.pageData.getNetOtherReqNum() + 1);
                    this.pageData.setNetOtherSize(this.pageData.getNetOtherSize() + size);
                    this.pageData.setNetOtherTime(this.pageData.getNetOtherTime() + loadDuration);
                }
                if (loadDuration >= 60000) {
                    if (resourceInfo.mIsMainDoc) {
                        reportAbnormalPage(true);
                        return;
                    }
                    reportErrorResource(resourceInfo);
                }
            }
        }
    }

    private void sendPageFinishDebugEvent(String url, long size) {
        if (!(this.h5Page == null)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("size", Long.valueOf(size));
            this.h5Page.sendEvent("h5Performance.onPageFinished", jsonObject);
        }
    }

    private void sendResourceFinishDebugEvent(String url, long size) {
        if (!(this.h5Page == null)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("size", Long.valueOf(size));
            this.h5Page.sendEvent("h5Performance.onResourceFinishLoad", jsonObject);
        }
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onResourceResponse(APWebView webView, HashMap<String, String> responseInfo) {
        int statusCode = H5Utils.parseInt(responseInfo.get("httpcode"));
        String url = responseInfo.get("url");
        H5Log.d(this.logTag, "onResourceResponse statusCode " + statusCode + " url " + url);
        // A URL found in the shared content list is removed from it and counted once as a cached
        // resource.
        if (H5ResContentList.getInstance().contains(url)) {
            H5ResContentList.getInstance().remove(url);
            if (this.pageData != null) {
                this.pageData.setUcCacheResNum(this.pageData.getUcCacheResNum() + 1);
            }
        }
        if (this.requestMap.containsKey(url)) {
            ResourceInfo resourceInfo = this.requestMap.get(url);
            if (this.h5Page != null && resourceInfo != null) {
                sendErrorResource(url, String.valueOf(statusCode), "");
                if (this.availablePageData != null) {
                    this.availablePageData.reportReqEnd();
                }
                resourceInfo.mMimeType = responseInfo.get("mimetype");
                resourceInfo.mStatusCode = statusCode;
                ResourceResponseInfo resourceResponseInfo = new ResourceResponseInfo();
                resourceResponseInfo.mIsMainDoc = resourceInfo.mIsMainDoc;
                resourceResponseInfo.mStatusCode = resourceInfo.mStatusCode;
                resourceResponseInfo.mMimeType = resourceInfo.mMimeType;
                resourceResponseInfo.mUrl = resourceInfo.mUrl;
                ((ResourceResponsePoint) ExtensionPoint.as(ResourceResponsePoint.class).node(this.node).create()).onResourceResponse(resourceResponseInfo);
                if (resourceInfo.mIsMainDoc) {
                    // For the main document, the error code becomes the HTTP status, and the
                    // first-byte time is set relative to the page start.
                    this.pageData.setErrorCode(statusCode);
                    this.pageData.setFirstByte(System.currentTimeMillis() - this.pageData.getStart());
                }
                if (statusCode == 302) {
                    this.pageData.setNum302(this.pageData.getNum302() + 1);
                } else if (statusCode == 304) {
                    this.pageData.setNum304(this.pageData.getNum304() + 1);
                }
                if (statusCode >= 300 && statusCode < 400 && statusCode != 304) {
                    this.pageData.setNum300(this.pageData.getNum300() + 1);
                }
                if (statusCode == 404) {
                    this.pageData.setNum404(this.pageData.getNum404() + 1);
                }
                if (statusCode >= 400 && statusCode < 500) {
                    this.pageData.setNum400(this.pageData.getNum400() + 1);
                }
                if (statusCode >= 500) {
                    this.pageData.setNum500(this.pageData.getNum500() + 1);
                }
                if (resourceInfo.mStatusCode >= 400) {
                    if (resourceInfo.mIsMainDoc) {
                        reportErrorPage(resourceInfo.mUrl, "genericError");
                        reportAbnormalPage(false);
                    } else if (H5Utils.isJavascript(resourceInfo.mUrl)) {
                        this.pageData.setNetErrorJsNum(this.pageData.getNetErrorJsNum() + 1);
                        // Failed subresources are added to the network request counts here.
                        // onResourceFinishLoad adds to them again if the same request later
                        // finishes.
                        this.pageData.setNetJsReqNum(this.pageData.getNetJsReqNum() + 1);
                    } else {
                        this.pageData.setNetErrorOtherNum(this.pageData.getNetErrorOtherNum() + 1);
                        this.pageData.setNetOtherReqNum(this.pageData.getNetOtherReqNum() + 1);
                    }
                    reportErrorResource(resourceInfo);
                }
            }
        }
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onScaleChanged(APWebView webView, float oldScale, float newScale) {
        if (webView != null) {
            webView.setScale(newScale);
        }
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onTooManyRedirects(APWebView webView, Message cancelMsg, Message continueMsg) {
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onUnhandledKeyEvent(APWebView webView, KeyEvent keyEvent) {
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final void onWebViewEvent(APWebView webView, int eventType, Object eventData) {
        H5Log.d(this.logTag, "onWebViewEvent " + eventType + " " + eventData);
        if (this.h5Page == null) {
            H5Log.d(this.logTag, "onWebViewEvent h5Page == null");
            return;
        }
        try {
            switch (eventType) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 13:
                case 14:
                    onLoadingStatusChanged(eventData, eventType);
                    break;
                case 9:
                case 16:
                    onEmptyScreen(webView, eventData, eventType);
                    break;
                case 104:
                case 105:
                    onVideoAndAudioTrafficUsed(eventData);
                    break;
                default:
                    break;
            }
        } catch (Throwable th) {
            H5Log.e(this.logTag, th);
        }
    }

    /**
     * Example: type 4 with time "10.0" sets startTime to 10000, and type 5 with "10.2" sets
     * loadTime to 10200. A type 6 event with "10.5" then stores t1 = 500 and t0 = 200. t0 is
     * written again by every keyed event.
     */
    private void onLoadingStatusChanged(Object eventData, int eventType) {
        String key = null;
        switch (eventType) {
            case 4:
                this.startTime = getTimeFromEventMap(eventData);
                return;
            case 5:
                this.loadTime = getTimeFromEventMap(eventData);
                return;
            case 6:
                key = "t1";
                break;
            case 7:
                key = "t2";
                break;
            case 8:
                key = "t3";
                break;
            case 13:
                key = "t2Paint";
                break;
            case 14:
                key = "t2Trace";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(key)) {
            this.h5Page.getPageData().putIntExtra(key, getTimeFromEventMap(eventData) - this.startTime);
            this.h5Page.getPageData().putIntExtra("t0", this.loadTime - this.startTime);
        }
    }

    /**
     * eventData must print as an integer. Anything else becomes 0, which matches no branch. A
     * value of 6 marks dsl_error, uploads a snapshot and may run the DSL check, but not while the
     * app is in the background or the screen is off. A value of 9 reports only after both 3 and 6
     * have been seen and no loading view has been shown.
     */
    private void onEmptyScreen(APWebView webView, Object eventData, int eventType) {
        H5Log.d(this.logTag, "onWebViewEvent empty page " + webView.getUrl());
        int blankTime;
        try {
            blankTime = Integer.parseInt(String.valueOf(eventData));
        } catch (Exception e) {
            H5Log.e(this.logTag, e);
            blankTime = 0;
        }
        H5Log.d(this.logTag, "onWebViewEvent empty page blankTime is " + blankTime);
        if (blankTime == 3) {
            this.emptyScreen3Seen = true;
            if (Nebula.DEBUG) {
                TestDataUtils.storeJSParams("pageLoad|emptyScreen", 3);
            }
        }
        if (blankTime == 6) {
            this.emptyScreen6Seen = true;
            if (Nebula.DEBUG) {
                TestDataUtils.storeJSParams("pageLoad|emptyScreen", 6);
            }
            if (!(this.h5Page == null || this.h5Page.getParams() == null)) {
                this.h5Page.getParams().putBoolean("dsl_error", true);
            }
            NXEnvironmentService environmentService = NXProxy.get(NXEnvironmentService.class);
            if ((environmentService != null && environmentService.isBackgroundRunning()) || !NebulaUtil.isScreenOn()) {
                H5Log.d(this.logTag, "activity isBackgroundRunning or screenOff");
                return;
            }
            NebulaUtil.whiteScreenSnapshotUpload(this.h5Page);
            // tiny apps can switch off the check for base-color empty screens
            if (eventType != 16 || !H5Utils.getBoolean(this.h5Page.getParams(), "isTinyApp", false) || !"no".equalsIgnoreCase(H5WalletWrapper.getConfigWithProcessCache("h5_enableTinyBaseColorEmptyScreen"))) {
                checkDSLError(webView);
            }
        }
        if (blankTime == 9) {
            H5Log.d(this.logTag, "onWebViewEvent empty page blankTime 3&6 " + this.emptyScreen3Seen + "&" + this.emptyScreen6Seen);
            if (Nebula.DEBUG) {
                TestDataUtils.storeJSParams("pageLoad|emptyScreen", 9);
            }
            NXEnvironmentService environmentService = NXProxy.get(NXEnvironmentService.class);
            if ((environmentService != null && environmentService.isBackgroundRunning()) || !NebulaUtil.isScreenOn()) {
                H5Log.d(this.logTag, "activity isBackgroundRunning or screenOff");
                return;
            }
            if (this.emptyScreen3Seen && this.emptyScreen6Seen && !H5Flag.hasShowLoading) {
                H5Log.d(this.logTag, "onWebViewEvent empty page blankTime is report monitor");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("errorType", "ucLongRender");
                // The code depends on the event type: 9 gives -600005 and 16 gives -600006.
                jsonObject.put("errorCode", Integer.valueOf(eventType == 9 ? -600005 : -600006));
                this.h5Page.sendEvent("h5PageAbnormal", jsonObject);
            }
        }
    }

    private void checkDSLError(APWebView webView) {
        H5Log.d(this.logTag, "try checkDSLError");
        // Runs the shared script only for tiny apps, when the check and blank-screen logging are
        // both on for this app and the script is not empty. The result is only logged.
        if (NebulaUtil.isUcCheckDsl() && NebulaUtil.isLogBlankScreen(this.h5Page.getPageData().getAppId()) && H5Utils.getBoolean(this.h5Page.getParams(), "isTinyApp", false)
                && !TextUtils.isEmpty(NebulaUtil.dslJs)) {
            webView.evaluateJavascript(NebulaUtil.dslJs, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    H5Log.d(H5WebViewClient2.this.logTag, "checkDSLError result " + value);
                }
            });
        }
    }

    private void onVideoAndAudioTrafficUsed(Object eventData) {
        // Traffic is noted only when the config value is "yes". eventData is cast to a String size
        // and recorded against the page host and URL. Any failure is logged.
        if ("yes".equalsIgnoreCase(H5Environment.getConfigWithProcessCache("h5_enableTraceVideoAndAudioTrafficInUC"))) {
            try {
                long trafficSize = H5Utils.parseLong((String) eventData);
                H5Log.e(this.logTag, "onVideoAndAudioTrafficUsed size :" + trafficSize);
                NXProxy.get(NXMonitorService.class).noteTraficConsume(H5UrlHelper.getHost(getPageUrl()), getPageUrl(), 0L, trafficSize, "H5_UC", null);
            } catch (Throwable th) {
                H5Log.e(this.logTag, "onVideoAndAudioTrafficUsed error :", th);
            }
        }
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final WebResourceResponse shouldInterceptRequest(APWebView webView, APWebResourceRequest webResourceRequest) {
        return interceptResource(webView, webResourceRequest.getUrl(), webResourceRequest.getMethod());
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    @TargetApi(11)
    public final WebResourceResponse shouldInterceptRequest(APWebView webView, String url) {
        // This overload always assumes GET. If parseUrl gives null, interceptResource returns null
        // and the web view loads the resource itself.
        return interceptResource(webView, H5UrlHelper.parseUrl(url), "GET");
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final boolean shouldInterceptResponse(final APWebView webView, HashMap<String, String> responseInfo) {
        boolean intercepted = false;
        String httpCode = responseInfo.get("httpcode");
        final String url = responseInfo.get("url");
        final int statusCode = H5Utils.parseInt(httpCode);
        if ((statusCode <= 100 || statusCode >= 400) && webView != null) {
            H5Utils.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    H5WebViewClient2.this.loadErrorPage(webView, url, statusCode);
                }
            }, 20);
            if (statusCode != 403 && statusCode != 404) {
                intercepted = true;
            } else {
                H5Log.d(this.logTag, "404 or 403,shouldInterceptResponse return false ");
            }
        }
        return intercepted;
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final boolean shouldOverrideKeyEvent(APWebView webView, KeyEvent keyEvent) {
        return false;
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final boolean shouldOverrideUrlLoading(APWebView webView, String url) {
        boolean override = true;
        this.webDriverHelper.shouldOverrideUrlLoading(webView, url);
        H5Log.debug(this.logTag, "gao shouldOverrideUrlLoading " + url);
        ((BeforeShouldLoadUrlPoint) ExtensionPoint.as(BeforeShouldLoadUrlPoint.class).node(this.node).create()).beforeShouldOverrideUrlLoading(url);
        if (this.h5Page == null || TextUtils.isEmpty(url)) {
            return true;
        }
        this.pageData.setNavUrl(url);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        if (Nebula.interceptSchemeForTiny(url, this.h5Page)) {
            H5Log.d(this.logTag, "interceptScheme  url " + url);
        } else if (Nebula.enableOpenScheme(url, this.h5Page.getParams())) {
            H5Log.d(this.logTag, "stripLandingURL&Deeplink url " + url + " bingo deeplink");
        } else {
            boolean hasContentBeforeRedirect = this.h5Page.hasContentBeforeRedirect();
            H5Log.debug(this.logTag, "shouldOverrideUrlLoading hasContent " + hasContentBeforeRedirect);
            if (H5Utils.isStripLandingURLEnable(url, "locationNormal") && hasContentBeforeRedirect) {
                String stripLandingURL = H5Utils.getStripLandingURL(url);
                if (!TextUtils.equals(url, stripLandingURL)) {
                    H5EnvProvider h5EnvProvider = (H5EnvProvider) Nebula.getProviderManager().getProvider(H5EnvProvider.class.getName());
                    if (h5EnvProvider != null) {
                        boolean goToSchemeService = h5EnvProvider.goToSchemeService(stripLandingURL, this.h5Page.getParams());
                        Bundle params = this.h5Page.getParams();
                        H5Utils.landingMonitor(url, stripLandingURL, true, "location", H5Utils.getString(params, "appId"), H5Utils.getString(params, "publicId"), H5Utils.getString(params, "bizScenario"));
                        if (goToSchemeService) {
                            H5Log.d(this.logTag, "stripLandingURL&Deeplink url " + url + " bingo deeplink in landing");
                            this.h5Page.exitPage();
                            return true;
                        }
                    }
                }
            }
            if (webView instanceof H5WebView) {
                try {
                    // When the web view config asks for URL verification, which it does by
                    // default, the event payload carries needVerifyUrl set to false.
                    if (H5Utils.getBoolean(((H5WebView) webView).getWebViewConfig(), "needVerifyUrl", true)) {
                        jsonObject.put("needVerifyUrl", Boolean.valueOf(false));
                    }
                } catch (Throwable th) {
                    H5Log.e(this.logTag, "exception detail", th);
                }
            }
            APWebBackForwardList backForwardList = webView.copyBackForwardList();
            jsonObject.put("historySize", Integer.valueOf(backForwardList == null ? 0 : backForwardList.getSize()));
            Bundle pageParams = this.h5Page.getParams();
            if (pageParams != null) {
                jsonObject.put("appId", H5Utils.getString(pageParams, "appId"));
                String preSSOLogin = H5Utils.getString(pageParams, "preSSOLogin");
                String preSSOLoginBindingPage = H5Utils.getString(pageParams, "preSSOLoginBindingPage");
                String preSSOLoginUrl = H5Utils.getString(pageParams, "preSSOLoginUrl");
                jsonObject.put("ps", preSSOLogin);
                jsonObject.put("psb", preSSOLoginBindingPage);
                jsonObject.put("psu", preSSOLoginUrl);
            }
            this.h5Page.sendEvent("h5PageShouldLoadUrl", jsonObject);
            // the url may load only if no extension refuses it
            Boolean shouldLoad = ((ShouldLoadUrlPoint) ExtensionPoint.as(ShouldLoadUrlPoint.class).node(this.node).defaultValue(Boolean.TRUE).resolve(new ResultResolver<Boolean>() {
                @Override
                public Boolean resolve(List<Boolean> list) {
                    // Example: the answers [true, false, true] resolve to false, while an empty or
                    // null list resolves to true. A null result from the extension call also
                    // allows the load.
                    Boolean result = Boolean.TRUE;
                    if (list != null && !list.isEmpty()) {
                        boolean allowed = true;
                        Iterator<Boolean> iterator = list.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                if (!(iterator.next()).booleanValue()) {
                                    allowed = false;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        result = allowed;
                    }
                    return result;
                }
            }).create()).shouldLoad(jsonObject, url);
            if (shouldLoad == null || shouldLoad.booleanValue()) {
                override = false;
            } else {
                NXLogger.d(this.logTag, " shouldOverrideUrlLoading is intercepted, url=" + url);
            }
            // The payload object is shared with the extensions, so one of them can set "force" and
            // a new "url" and "Referer". The client then loads that URL itself and overrides the
            // original.
            if (JSONUtils.getBoolean(jsonObject, "force", false)) {
                NXLogger.d(this.logTag, "shouldOverrideUrlLoading is force load ,then load url=" + url);
                this.pageController.loadUrl2(H5Utils.getString(jsonObject, "url"), jsonObject.getString("Referer"), pageParams);
                override = true;
            }
            NXLogger.d(this.logTag, "shouldOverrideUrlLoading " + override);
            // Only a load the web view will perform itself starts a new local-flag cycle, for
            // interceptResource and onPageFinished.
            if (!override) {
                this.localPending = true;
                this.localFlag = "YES";
            }
        }
        return override;
    }

    @Override // com.alipay.mobile.nebula.webview.APWebViewClient
    public final boolean shouldOverrideUrlLoadingForUC(APWebView webView, String url, int nonStandardType) {
        boolean override = false;
        H5Log.d(this.logTag, "shouldOverrideUrlLoading nonStandardType：" + url + " " + nonStandardType);
        if (this.h5Page != null && nonStandardType == 1) {
            String appId = H5Utils.getString(this.h5Page.getParams(), "appId");
            if (!"no".equalsIgnoreCase(H5Environment.getConfigWithProcessCache("h5_shouldOverrideUrlLoading")) && H5UrlInterceptPlugin.interceptXiaoChengXu(url, appId, this.h5Page, true)) {
                override = true;
            }
        }
        return override;
    }

    // keeps only the most recently visited entries
    private static final class VisitHistoryQueue<E> extends LinkedList<E> {
        private int maxSize = 5;

        VisitHistoryQueue() {
            this.maxSize = 5;
        }

        @Override
        public final boolean add(E e) {
            boolean result = super.add(e);
            if (size() > this.maxSize) {
                removeFirst();
            }
            return result;
        }
    }
}
