/*
 * Answers WebView resource requests for one app by checking, in order, local packages, content
 * mapped in advance, safety rules, redirect config and a CDN fallback; when none of these applies
 * it returns null so the caller loads the URL itself. getContent(ResourceQuery) is the central
 * path: getRawResource searches the main package, then ResourcePackagePool, then
 * GlobalPackagePool, and any hit passes through the intercept point before buildContent wraps it.
 * Network streams created here get this object as their listener, and onInputOpen/onInputClose
 * keep mConnList in step with them; byte streams handed to WebView on the fallback path go into
 * mInputStreamList. disconnect and releaseContent close both lists and clear the async fallback
 * map. Most methods first call PatchProxy.proxy with changeQuickRedirect and return its result
 * instead of their own body whenever isSupported is set.
 */
package com.alipay.mobile.nebulax.resource.biz.content;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.UrlUtils;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoKey;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.content.NetworkStream;
import com.alipay.mobile.nebulax.resource.api.content.Resource;
import com.alipay.mobile.nebulax.resource.api.content.ResourceProvider;
import com.alipay.mobile.nebulax.resource.api.content.ResourceQuery;
import com.alipay.mobile.nebulax.resource.api.content.resource.OfflineResource;
import com.alipay.mobile.nebulax.resource.api.content.resource.OnlineResource;
import com.alipay.mobile.nebulax.resource.api.extension.ResourceInterceptPoint;
import com.alipay.mobile.nebulax.resource.api.extension.ResourceProviderPoint;
import com.alipay.mobile.nebulax.resource.api.util.FileUtils;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the ResourceProvider that callers query and as the NetworkStream.Listener passed to
 * every NetworkStream and OnlineResource it builds, so their open, close and exception events land
 * in this instance's shared state.
 */
public class ContentProviderImpl implements NetworkStream.Listener, ResourceProvider {

    public static final String TAG = "NebulaXRes:ContentProvider";
    /**
     * appx使用的域名，这种url默认都走米云服务
     */
    private static final String TINY_RES_HOST = "https://appx";

    // 不安全的链接地址，要拦截到安全页面
    private static final String UNSAFE_URL = "https://render.example/p/s/h5container/index";

    /**
     * Static, so one value serves all instances; every proxied method passes it to
     * PatchProxy.proxy and uses the returned result only when isSupported is true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled lazily by getTinyResFallbackUrl; while it is empty, each call repeats the app-info
     * lookup.
     */
    private String tinyResFallbackUrl;

    /**
     * Synchronized wrapper; onInputOpen adds and onInputClose removes, and disconnect holds its
     * lock while iterating because the wrapper does not lock iteration by itself.
     */
    private final List<NetworkStream> mConnList;
    /**
     * Holds the in-memory copies that getFallbackStream hands to WebView, so disconnect can close
     * them when the page is released.
     */
    private final List<InputStream> mInputStreamList;

    private boolean enableFallback; // 是否允许fallback
    /**
     * Starts false and changes only through setEnableFallbackUrl; when true together with
     * enableFallback, getContent returns the fallback URL text as the body instead of fetching it.
     */
    private boolean enableFallbackUrl; // 是否直接用http url的方式加载资源
    private String offlineHost; // 离线包地址
    private String onlineHost; // 路由改造的线上地址
    /**
     * Decides which host getFallback treats as the replaceable prefix: onlineHost when true,
     * offlineHost otherwise.
     */
    private boolean mapHost; // 是否使用onlineHost作为fallback替换的域名
    private String cdnHost; // 加载页面失败切换的cdn地址

    /**
     * Entries are one-shot: getContent removes the entry for a purified URL when it reads it, so
     * mapped content is served at most once.
     */
    private HashMap<String/*url*/, String/*content*/> mContentMap; // 映射表：url -> 内容
    /**
     * Written only by the async fallback branch of getContent, read by getFallbackUrl and emptied
     * by releaseContent; the key is the purified URL and the value has its anchor stripped.
     */
    private Map<String/*url*/, String/*fallbackUrl*/> mFallbackUrlMap; // 替换成fallback的url映射表：url -> fallbackUrl

    /**
     * The two flags are one-way latches set in handleFallbackInfo; the sync flag is never set once
     * an async fallback has been recorded.
     */
    private boolean mHasGetAsyncFallbackReq = false; // 是否已经有异步fallback请求
    private boolean mHasGetSyncFallbackReq = false; // 是否已经有同步fallback请求
    private boolean mEnableNetworkFallbackAsync = false; // 网络资源离线化故障出现时，是否走异步Fallback逻辑
    /**
     * Overwritten by every getRawResource call, so it reflects only the most recent lookup.
     */
    private boolean isLocal = false; // 最近一次是否从本地获取到资源
    private boolean mHasResourceOffline = false; // 避免多次记录资源离线化使用的埋点
    /**
     * Once set, later appx URLs are redirected straight to the CDN prefix before any offline
     * lookup happens.
     */
    private boolean hasTinyGoOnline = false; // 已经跳出了appx，后续appx资源直接走米云线上地址
    private boolean mTryConcatOnlineHost = true; // 是否尝试使用在线地址查找离线资源
    private JSONObject tinyConfig; // 米云资源重定向配置
    /**
     * Cleared at the start of each getContent call and set by onInputException, so it covers only
     * failures since the last delivery.
     */
    private boolean hasInputException = false;
    private boolean enableInterceptHeader = true; // 是否允许拦截头等信息
    private ResourceProviderPoint providerPoint;
    private ResourceInterceptPoint resourceInterceptPoint;
    private Bundle bundle;
    private NXResourceAppManager appManager = null;
    private AppResourceContext resourceContext;

    /**
     * Reads the start bundle and every config key once, so later config changes do not affect an
     * existing instance; both extension points are created against the node of
     * resourceContext.app.
     */
    public ContentProviderImpl(AppResourceContext resourceContext, String sourceNode) {
        this.resourceContext = resourceContext;
        mContentMap = new HashMap<String, String>();
        providerPoint = ExtensionPoint.as(ResourceProviderPoint.class).node(resourceContext.app.get()).create();
        resourceInterceptPoint = ExtensionPoint.as(ResourceInterceptPoint.class).node(resourceContext.app.get()).create();
        bundle = resourceContext.startParam;
        mConnList = Collections.synchronizedList(new ArrayList<NetworkStream>());
        mInputStreamList = Collections.synchronizedList(new ArrayList<InputStream>());
        mFallbackUrlMap = Collections.synchronizedMap(new HashMap<String, String>());
        offlineHost = BundleUtils.getString(bundle, "offlineHost");
        onlineHost = BundleUtils.getString(bundle, "onlineHost");
        mapHost = BundleUtils.getBoolean(bundle, "mapHost", false);
        cdnHost = BundleUtils.getString(bundle, "cdnBaseUrl");
        enableFallback = BundleUtils.getBoolean(bundle, "enableFallback", true); // 默认允许fallback
        enableFallbackUrl = false;
        appManager = NXProxy.get(NXResourceAppManager.class);

        // 加载米云重定向配置
        tinyConfig = JSONUtils.parseObject(NXResourceUtils.getConfig("h5_resRedirect"));

        // 离线资源不同步上线，是否访问在线查找离线资源
        String tempTryConcat = NXResourceUtils.getConfig("h5_tryConcatOnlineHost");
        // Only the exact, case-sensitive "NO" disables the online-host retry; a missing config
        // keeps it on.
        if ("NO".equals(tempTryConcat)) {
            mTryConcatOnlineHost = false;
        }

        // 网络资源离线化故障出现时，是否走异步Fallback逻辑
        mEnableNetworkFallbackAsync = JSONUtils.getBoolean(JSONUtils.parseObject(NXResourceUtils.getConfig("h5_enableNetworkFallbackAsync")), "enable", false);

        // 是否需要拦截header
        if ("NO".equalsIgnoreCase(JSONUtils.getString(JSONUtils.parseObject(NXResourceUtils.getConfigWithProcessCache("h5_resManifest")), "matchHeaders", "YES"))) {
            // Only "NO" in any case turns header interception off; a missing config or key
            // defaults to "YES".
            enableInterceptHeader = false;
        }
    }

    /**
     * 创建资源
     */
    private WebResourceResponse buildContent(Resource resource) {
        WebResourceResponse wrv;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, "buildContent(com.alipay.mobile.nebulax.resource.api.content.Resource)", new Class[]{Resource.class}, WebResourceResponse.class);
        if (proxyResult.isSupported) {
            wrv = (WebResourceResponse) proxyResult.result;
        } else {
            String mimeType = resource.getMimeType();
            // The encoding is always UTF-8, whatever the resource declares; the resource's own
            // MIME type and stream are passed through unchanged.
            wrv = new WebResourceResponse(mimeType, "UTF-8", resource.getStream());
            Map<String, String> respHeader = resource.getHeaders();
            // 添加header信息
            if (enableInterceptHeader && respHeader != null && Build.VERSION.SDK_INT >= 21) {
                // Headers are attached only when interception is enabled, the headers are non-null
                // and the device runs API 21 or higher, the first level where
                // WebResourceResponse.setResponseHeaders exists.
                wrv.setResponseHeaders(respHeader);
            }
        }
        return wrv;
    }

    /**
     * 创建资源进行返回
     */
    private WebResourceResponse buildContent(String url, InputStream inputStream) {
        WebResourceResponse wrv;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, inputStream}, this, changeQuickRedirect, false, "buildContent(java.lang.String,java.io.InputStream)", new Class[]{String.class, InputStream.class}, WebResourceResponse.class);
        if (proxyResult.isSupported) {
            wrv = (WebResourceResponse) proxyResult.result;
        } else {
            String mimeType = null;
            if (!TextUtils.isEmpty(url)) {
                // The MIME type comes from the URL path alone, so a query string does not affect
                // it; an empty URL leaves the MIME type null.
                mimeType = FileUtils.getMimeType(UrlUtils.getPath(url));
                NXLogger.d(TAG, "url:" + url + " mimeType:" + mimeType);
            }
            wrv = new WebResourceResponse(mimeType, "UTF-8", inputStream);
        }
        return wrv;
    }

    /**
     * 创建资源进行返回
     */
    private WebResourceResponse buildContent(String mimeType, String resource) {
        WebResourceResponse wrv;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mimeType, resource}, this, changeQuickRedirect, false, "buildContent(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, WebResourceResponse.class);
        if (proxyResult.isSupported) {
            wrv = (WebResourceResponse) proxyResult.result;
        } else {
            if (resource == null) {
                // Null content is served as an empty body rather than a null stream.
                resource = "";
            }

            byte[] data = null;
            try {
                data = resource.getBytes("utf-8");
            } catch (Exception e) {
                NXLogger.e(TAG, "failed to get byte array", e);
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
            wrv = new WebResourceResponse(mimeType, "UTF-8", inputStream);
        }
        return wrv;
    }

    /**
     * 根据url进行线上重定向返回
     */
    private WebResourceResponse buildOnlineContent(String originUrl, String thirdUrl) {
        WebResourceResponse webResourceResponse;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originUrl, thirdUrl}, this, changeQuickRedirect, false, "buildOnlineContent(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, WebResourceResponse.class);
        if (proxyResult.isSupported) {
            webResourceResponse = (WebResourceResponse) proxyResult.result;
        } else {
            NXLogger.d(TAG, "redirect " + originUrl + " to " + thirdUrl);
            // The redirect target is wrapped as an OnlineResource with this object as its
            // listener, so its connection is tracked like any other stream.
            Resource rs = new OnlineResource(thirdUrl, this);
            webResourceResponse = buildContent(rs);
        }

        return webResourceResponse;
    }

    private String getFallback(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "getFallback(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String newUrl = null;
            String webHost = mapHost ? onlineHost : offlineHost;
            if (TextUtils.isEmpty(cdnHost)
                || TextUtils.isEmpty(webHost)) {
                // ignore
                return null;
            } else if (!url.startsWith(webHost)) {
                // ignore
                return null;
            }
            if (cdnHost != null && webHost != null) {
                if (webHost.endsWith("/") && !cdnHost.endsWith("/")) {
                    // Changes the cdnHost field itself, so the added slash persists for every
                    // later call on this instance.
                    cdnHost += "/";
                }
            }
            newUrl = url.replace(webHost, cdnHost);
            NXLogger.d(TAG, "fallback final url " + newUrl);
            return newUrl;
        }
    }

    /**
     * 获取fallback的资源流
     *
     * @param connection 资源流，来自fallback的url
     * @param url        需要替换的源地址
     * @param fallback   fallback的url
     * @return fallback的资源流
     */
    private WebResourceResponse getFallbackStream(NetworkStream connection, String url, String fallback) {
        // Callers reach this only after checking that the real stream and the main package are
        // non-null. The whole response is read into memory and stored in the main package under
        // the original URL, so later lookups are served offline. The connection is then closed and
        // WebView receives a fresh copy whose MIME type comes from the fallback URL's path.
        WebResourceResponse webResourceResponse;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{connection, url, fallback}, this, changeQuickRedirect, false, "getFallbackStream(com.alipay.mobile.nebulax.resource.api.content.NetworkStream,java.lang.String,java.lang.String)", new Class[]{NetworkStream.class, String.class, String.class}, WebResourceResponse.class);
        if (proxyResult.isSupported) {
            webResourceResponse = (WebResourceResponse) proxyResult.result;
        } else {
            // fallback情况用原始的url作为key
            byte[] bytes = IOUtils.read(connection.getRealStream()).getBytes();
            if (resourceContext.mainPackage != null) {
                resourceContext.mainPackage.add(new OfflineResource(url, bytes));
            }
            handleFallbackInfo(connection, url, fallback, false);
            try {
                connection.close();
            } catch (Throwable throwable) {
                NXLogger.d(TAG, "getFallbackStream " + throwable);
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            // Tracked so that disconnect can close the copy even if WebView never finishes reading
            // it.
            mInputStreamList.add(inputStream);
            webResourceResponse = buildContent(fallback, inputStream);
        }

        return webResourceResponse;
    }

    private String getTinyResFallbackUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTinyResFallbackUrl()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            if (TextUtils.isEmpty(tinyResFallbackUrl)) {
                if (appManager != null) {
                    // A missing app info returns null without caching anything, so the next call
                    // tries again.
                    AppInfo appInfo = appManager.getAppInfo(new AppInfoQuery("66666692"));//米云资源一定是这个
                    if (appInfo == null) {
                        return null;
                    }
                    // If the app info has no CDN URL, the cache stays empty and the lookup repeats
                    // on later calls.
                    tinyResFallbackUrl = appInfo.getString(AppInfoKey.CDN_URL);
                    NXLogger.d(TAG, "getTinyResFallbackUrl " + tinyResFallbackUrl);
                }
            }
            return tinyResFallbackUrl;
        }
    }

    /**
     * 在线配置优先查找离线url
     */
    private String getUrlFromOnline(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "getUrlFromOnline(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Expects a config shaped like {"switch": ..., "content": {url: target}}. Callers load
        // the returned target.
        if (tinyConfig == null || tinyConfig.isEmpty()) {
            return null;
        }
        // A "switch" value of "no", in any case, disables all redirects; any other value or a
        // missing key leaves them on.
        if ("no".equalsIgnoreCase(JSONUtils.getString(tinyConfig, "switch"))) {
            return null;
        }
        JSONObject contentConfig = JSONUtils.getJSONObject(tinyConfig, "content", null);
        if (contentConfig == null || contentConfig.isEmpty()) {
            return null;
        }

        String targetUrl = contentConfig.getString(url);
        if (!TextUtils.isEmpty(targetUrl)) {
            return targetUrl;
        }

        return null;
    }

    /**
     * 记录fallback信息
     */
    private void handleFallbackInfo(NetworkStream connection, final String url, String fallbackUrl, boolean enableAsyncFallback) {
        // Has no effect on the response; it only logs and latches the one-shot async and sync
        // fallback flags.
        if (PatchProxy.proxy(new Object[]{connection, url, fallbackUrl, enableAsyncFallback ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "handleFallbackInfo(com.alipay.mobile.nebulax.resource.api.content.NetworkStream,java.lang.String,java.lang.String,boolean)", new Class[]{NetworkStream.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String tag = "load response from fallback";
        String pureUrl = url;

        String msg = tag + " fallbackUrl: " + fallbackUrl + ", pureUrl :" + pureUrl + " isAsync: " + enableAsyncFallback;
        // The connection is null on the async path, so the status code is logged only for
        // synchronous fallbacks.
        msg += connection != null ? ", statusCode: " + connection.getStatusCode() : "";
        NXLogger.d(TAG, msg);

        if (enableAsyncFallback) {
            if (!mHasGetAsyncFallbackReq) {
                mHasGetAsyncFallbackReq = true;

            }
        } else {
            if (!mHasGetSyncFallbackReq && !mHasGetAsyncFallbackReq) {
                mHasGetSyncFallbackReq = true;
            }
        }

        NXLogger.d(TAG, "fallback showProgress start_up_url is " + BundleUtils.getString(bundle, "url") + ", pureUrl is " + pureUrl);
    }

    public void clearInputException() {
        hasInputException = false;
    }

    /**
     * Closes every tracked network stream and every fallback input stream, then empties both
     * lists. A failing close is logged and the loop carries on, and the outer catch keeps
     * disconnect itself from throwing.
     */
    public void disconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "disconnect()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            NXLogger.debug(TAG, "disconnect connList " + mConnList.size());
            synchronized (mConnList) {
                for (int i = 0; i < mConnList.size(); i++) {
                    NetworkStream networkStream = mConnList.get(i);
                    if (networkStream != null) {
                        try {
                            networkStream.close();
                        } catch (Exception e) {
                            NXLogger.e(TAG, "close connection exception.", e);
                        }
                    }
                }
                mConnList.clear();
            }

            // 主动关闭交给WebView的输入流
            NXLogger.debug(TAG, "disconnect inputStreamList " + mInputStreamList.size());
            synchronized (mInputStreamList) {
                for (InputStream inputStream : mInputStreamList) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        NXLogger.e(TAG, e);
                    }
                }
                mInputStreamList.clear();
            }
        } catch (Exception e) {
            NXLogger.e(TAG, e);
        }

    }

    @Override
    public WebResourceResponse getContent(ResourceQuery resourceQuery) {
        WebResourceResponse wrv;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceQuery}, this, changeQuickRedirect, false, "getContent(com.alipay.mobile.nebulax.resource.api.content.ResourceQuery)", new Class[]{ResourceQuery.class}, WebResourceResponse.class);
        if (proxyResult.isSupported) {
            wrv = (WebResourceResponse) proxyResult.result;
        } else {
            // Resolution order: scheme filter, debug appx host, appx go-online, offline packages,
            // mapped content, safety block, favicon, appx redirect or CDN, general CDN fallback,
            // then the provider point. The first branch that returns wins, and any Throwable
            // yields null.
            try {
                // 每次交付资源时，重置错误罗盘
                clearInputException();
                String url = resourceQuery.pureUrl;
                if (TextUtils.isEmpty(url)) {
                    NXLogger.e(TAG, "invalid url parameter");
                    // An empty URL gets a response with a null MIME type and a null stream, unlike
                    // an unsupported scheme, which gets null.
                    wrv = buildContent(null, (InputStream) null);
                    return wrv;
                }

                // 只处理file/http/https地址
                if (url.startsWith("file://") || url.startsWith("http://") || url.startsWith("https://")) {
                    // fall through;
                } else {
                    NXLogger.d(TAG, "skip load resource for " + url);
                    // Returning null leaves the request to the caller, as the final "load response
                    // from web" branch also does.
                    return null;
                }

                boolean mainDoc = resourceQuery.isMainDoc;

                String clearUrl = UrlUtils.purifyUrl(url);

                // support debug info
                if (NXResourceUtils.isDebug() && clearUrl.startsWith(TINY_RES_HOST)) {
                    String appX = NXResourceSharedPref.getStringFromDefault("h5_appx_host", null);
                    if (!TextUtils.isEmpty(appX)) {
                        if (clearUrl.contains("af-appx.min.js")) {
                            final String finalAppXHost = appX;
                            ExecutorUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    Toast.makeText(NXResourceUtils.getAppContext(), "由 " + finalAppXHost + " 加载appx框架", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        String debugUrl = clearUrl.replace(TINY_RES_HOST, appX);
                        NXLogger.d(TAG, "[debug] appx replacedUrl: " + debugUrl);
                        return buildOnlineContent(clearUrl, debugUrl);
                    }
                }

                // 已经跳出appx后，主动拼接米云线上地址加载
                if (hasTinyGoOnline && clearUrl.startsWith(TINY_RES_HOST)) {
                    NXLogger.d(TAG, "hasTinyGoOnline true use tinyRes again " + clearUrl);
                    if (!TextUtils.isEmpty(getTinyResFallbackUrl())) {
                        return buildOnlineContent(clearUrl, clearUrl.replace("https://", getTinyResFallbackUrl()));
                    }
                }

                // 从本地资源库中获取
                Resource resource = getRawResource(resourceQuery);
                // The interceptor runs only on a local hit, and its result replaces the resource
                // only when it is non-null.
                ResourceInterceptPoint resourceInterceptPoint = this.resourceInterceptPoint;
                if (resource != null) {
                    Resource resource1 = resourceInterceptPoint.intercept(resource);
                    if (resource1 != null) {
                        resource = resource1;
                    }
                }

                if (resource != null) {
                    // 主文档标识
                    if (mainDoc) {
                        // Main documents are tracked on every hit, while sub-resources are tracked
                        // only once per instance, guarded by mHasResourceOffline.
                        NXLogger.d(TAG, "H5_AL_SESSION_MAP_SUCCESS");
                        NXProxy.get(EventTracker.class).stub(resourceQuery.sourceNode, TrackId.Stub_Resource_MainDoc_Offline);
                    } else {
                        if (!mHasResourceOffline) {
                            mHasResourceOffline = true;
                            NXProxy.get(EventTracker.class).stub(resourceQuery.sourceNode, TrackId.Stub_Resource_SubRes_Offline);
                        }
                    }
                    NXLogger.d(TAG, "load response from offline: " + clearUrl);
                    return buildContent(resource);
                }

                // The entry is removed even when its content is empty, in which case nothing is
                // served from the map.
                String content = mContentMap.remove(clearUrl);
                if (!TextUtils.isEmpty(content)) {
                    NXLogger.d(TAG, "load response from map local.");
                    return buildContent("text/html", content);
                }

                boolean isLocalFile = false;
                // Any file URL is blocked unless offlineHost is set and the URL starts with it.
                if (clearUrl.startsWith("file://")) {
                    // 不在离线包域名下的文件地址视为不安全
                    isLocalFile = true;
                    if (!TextUtils.isEmpty(offlineHost) && clearUrl.startsWith(offlineHost)) {
                        // 离线包域名下的文件地址允许加载
                        isLocalFile = false;
                    }
                }

                if ("https://portal.example/h5container/un_safe.html".equals(clearUrl) || isLocalFile) {
                    NXLogger.w(TAG, "load response forbidden by safe strategy.");
                    Resource rs = new OnlineResource(UNSAFE_URL, this);
                    return buildContent(rs);
                }

                // Only logged; the request continues through the remaining branches.
                if ("https://static.example/bridgeapi/1.0/jsready.js".equals(clearUrl)) {
                    NXLogger.w(TAG, "load response for h5 js bridge");
                }

                // 默认对于favicon不做support；使用空的Resource作为返回
                if (clearUrl.endsWith("/favicon.ico") ||
                    clearUrl.endsWith("/favicon.png") ||
                    clearUrl.endsWith("/favicon2.ico")) {
                    // Favicon requests get an empty image/x-icon body and never reach the network.
                    NXLogger.d(TAG, "favicon request intercepted");
                    return buildContent("image/x-icon", "");
                }

                // 兜底策略走米云配置
                if (clearUrl.startsWith(TINY_RES_HOST)) {
                    // The redirect config is checked first; otherwise the CDN prefix is used and
                    // hasTinyGoOnline is latched. If neither applies, the URL falls through to the
                    // general fallback.
                    String content1 = getUrlFromOnline(clearUrl);
                    if (!TextUtils.isEmpty(content1)) {
                        return buildOnlineContent(clearUrl, content1); // 小程序离线业务
                    } else {
                        //h5的离线业务
                        String fallbackUrl2 = getTinyResFallbackUrl();
                        if (!TextUtils.isEmpty(fallbackUrl2)) {
                            // 当前资源已经跳出appx
                            hasTinyGoOnline = true;
                            return buildOnlineContent(clearUrl, clearUrl.replace("https://", fallbackUrl2));
                        }
                    }

                }

                // 加载离线资源失败的兜底策略
                String fallbackUrl = enableFallback ? getFallback(clearUrl) : null;

                // The fallback event is tracked as soon as a fallback URL exists, even if
                // canUseFallback later prevents its use.
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    NXProxy.get(EventTracker.class).stub(resourceQuery.sourceNode, TrackId.Stub_Resource_Fallback);
                }

                // In URL mode the body carries the fallback URL text, with "fallbackUrl" as the
                // encoding marker; with no fallback URL, both the MIME type and the stream are
                // null.
                if (enableFallback && enableFallbackUrl) {
                    String mimeType = null;
                    InputStream inputStream = null;
                    if (!TextUtils.isEmpty(fallbackUrl)) { // fallback url
                        mimeType = FileUtils.getMimeType(UrlUtils.getPath(fallbackUrl));
                        inputStream = new ByteArrayInputStream(fallbackUrl.getBytes());
                    }
                    return new WebResourceResponse(mimeType, "fallbackUrl", inputStream);
                } else {
                    // getContent(String) sets both flags to false, so queries made through it
                    // never use the CDN and go to the provider point instead.
                    boolean canUseFallback = resourceQuery.canUseFallback;
                    boolean canAsyncFallback = resourceQuery.canAsyncFallback;
                    if (!TextUtils.isEmpty(fallbackUrl) && canUseFallback) { // fallback bytestream
                        if (canAsyncFallback && mEnableNetworkFallbackAsync) {
                            // Async mode does no fetch here: it records the mapping for
                            // getFallbackUrl and returns null, leaving the caller to use that
                            // mapping.
                            mFallbackUrlMap.put(clearUrl, UrlUtils.stripAnchor(fallbackUrl));
                            handleFallbackInfo(null, clearUrl, fallbackUrl, true);
                            return null;
                        } else {
                            // The sync mode fetches right away. With a stream and a main package
                            // present, the response is cached through getFallbackStream; otherwise
                            // the raw stream, possibly null, is returned with a MIME type taken
                            // from the fallback path.
                            NetworkStream connection = new NetworkStream(fallbackUrl, this);
                            if (connection.getRealStream() != null && resourceContext.mainPackage != null) {
                                return getFallbackStream(connection, clearUrl, fallbackUrl);
                            } else {
                                NXLogger.d(TAG, "fallback realStream or contentPackage is null, statusCode: " + connection.getStatusCode() + " fallbackUrl:" + fallbackUrl);
                                return buildContent(fallbackUrl, connection.getRealStream());
                            }
                        }
                    } else {
                        // The last local option: extension providers see the query only after
                        // every built-in source has missed.
                        Resource extResource = providerPoint.getResource(resourceQuery);
                        if (extResource != null) {
                            NXLogger.d(TAG, "load response from provider point");
                            return buildContent(extResource);
                        } else {
                            NXLogger.d(TAG, "load response from web " + clearUrl);
                            return null;
                        }
                    }
                }
            } catch (Throwable e) {
                NXLogger.e(TAG, "load response from web catch exception ", e);
                return null;
            }
        }

        return wrv;
    }

    @Override
    public WebResourceResponse getContent(String url) {
        WebResourceResponse wrv;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "getContent(java.lang.String)", new Class[]{String.class}, WebResourceResponse.class);
        if (proxyResult.isSupported) {
            wrv = (WebResourceResponse) proxyResult.result;
        } else {
            ResourceQuery query = new ResourceQuery(url);
            query.canUseFallback = false;
            query.canAsyncFallback = false;
            query.isMainDoc = false;
            wrv = getContent(query);
            if (wrv == null) {
                NetworkStream stream = new NetworkStream(query.pureUrl, this); // query后使用纯url
                byte[] bytes = IOUtils.read(stream).getBytes();
                IOUtils.closeQuietly(stream);
                InputStream inputStream = new ByteArrayInputStream(bytes);
                wrv = buildContent(query.pureUrl, inputStream);
            }
        }

        return wrv;
    }

    @Override
    public String getFallbackUrl(String url) {
        String cdnUrl = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "getFallbackUrl(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            cdnUrl = (String) proxyResult.result;
        } else {
            url = UrlUtils.purifyUrl(url);
            if (!TextUtils.isEmpty(url) && mFallbackUrlMap != null) {
                cdnUrl = mFallbackUrlMap.get(url);
            }
        }

        return cdnUrl;

    }

    @Override
    public Resource getLocalResource(String url) {
        Resource res = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "getLocalResource(java.lang.String)", new Class[]{String.class}, Resource.class);
        if (proxyResult.isSupported) {
            res = (Resource) proxyResult.result;
        } else {
            ResourceQuery query = ResourceQuery.asUrl(url);
            if (resourceContext.mainPackage != null) {
                res = resourceContext.mainPackage.get(query);
            }
            if (res == null) {
                res = GlobalPackagePool.getInstance().get(query);
            }
        }

        return res;
    }

    @SuppressWarnings("unused")
    public int getLottieAnimationImgsCount(String animationName) {
        int lottiAnimationImgsCount = 0;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{animationName}, this, changeQuickRedirect, false, "getLottieAnimationImgsCount(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            lottiAnimationImgsCount = (Integer) proxyResult.result;
        } else {
            if (resourceContext.mainPackage != null) {
                for (String url : resourceContext.mainPackage.keySet()) {
                    if (url.startsWith(animationName)) {
                        lottiAnimationImgsCount++;
                    }
                }
            }
        }

        return lottiAnimationImgsCount;
    }

    @Override
    public Resource getRawResource(@NonNull ResourceQuery resourceQuery) {
        Resource rs = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resourceQuery}, this, changeQuickRedirect, false, "getRawResource(com.alipay.mobile.nebulax.resource.api.content.ResourceQuery)", new Class[]{ResourceQuery.class}, Resource.class);
        if (proxyResult.isSupported) {
            rs = (Resource) proxyResult.result;
        } else {
            Uri uri = UrlUtils.parseUrl(resourceQuery.pureUrl);

            if (resourceContext.mainPackage != null) {
                rs = resourceContext.mainPackage.get(resourceQuery);
                if (mTryConcatOnlineHost && rs == null && uri != null && onlineHost != null) { // 路由改造地址的资源寻址
                    String routeHost = onlineHost.endsWith("/") ? onlineHost.substring(0, onlineHost.length() - 1) : onlineHost;
                    rs = resourceContext.mainPackage.get(ResourceQuery.asUrl(routeHost + uri.getPath()));
                }
            }

            if (rs == null) {
                rs = ResourcePackagePool.getInstance().get(resourceQuery);
            }

            if (rs == null) {
                rs = GlobalPackagePool.getInstance().get(resourceQuery);
            }

            // Records whether this lookup succeeded; isLocal() reports that value.
            isLocal = (rs != null);
        }

        return rs;
    }

    @Override
    public boolean hasInputException() {
        return hasInputException;
    }

    @Override
    public boolean isLocal() {
        return isLocal;
    }

    @Override
    public void mapContent(String url, String content) {
        if (!PatchProxy.proxy(new Object[]{url, content}, this, changeQuickRedirect, false, "mapContent(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            mContentMap.put(url, content);
        }
    }

    @Override
    public void onInputClose(NetworkStream src) {
        if (!PatchProxy.proxy(new Object[]{src}, this, changeQuickRedirect, false, "onInputClose(com.alipay.mobile.nebulax.resource.api.content.NetworkStream)", new Class[]{NetworkStream.class}, Void.TYPE).isSupported) {
            NXLogger.debug(TAG, "on input stream close.");
            mConnList.remove(src);
        }
    }

    @Override
    public void onInputException() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onInputException()", new Class[0], Void.TYPE).isSupported) {
            hasInputException = true;
            NXLogger.d(TAG, "h5InputStream exception");
        }

    }

    @Override
    public void onInputOpen(NetworkStream src) {
        if (!PatchProxy.proxy(new Object[]{src}, this, changeQuickRedirect, false, "onInputOpen(com.alipay.mobile.nebulax.resource.api.content.NetworkStream)", new Class[]{NetworkStream.class}, Void.TYPE).isSupported) {
            NXLogger.debug(TAG, "on input stream open.");
            mConnList.add(src);
        }
    }

    @Override
    public void releaseContent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "releaseContent()", new Class[0], Void.TYPE).isSupported) {
            NXLogger.d(TAG, "releaseContent");
            disconnect();
            if (mFallbackUrlMap != null) {
                try {
                    mFallbackUrlMap.clear();
                } catch (Throwable t) {
                    NXLogger.e(TAG, "clear mFallbackUrlMap exception ", t);
                }
            }
        }
    }

    @Override
    public void setEnableFallbackUrl(boolean enable) {
        enableFallbackUrl = enable;
    }

    @Override
    public void setFallbackCache(String url, byte[] bytes) {
        if (!PatchProxy.proxy(new Object[]{url, bytes}, this, changeQuickRedirect, false, "setFallbackCache(java.lang.String,byte[])", new Class[]{String.class, byte[].class}, Void.TYPE).isSupported) {
            // 写到离线缓存中
            if (resourceContext.mainPackage != null) {
                resourceContext.mainPackage.add(new OfflineResource(UrlUtils.purifyUrl(url), bytes));
            }
        }
    }

}
