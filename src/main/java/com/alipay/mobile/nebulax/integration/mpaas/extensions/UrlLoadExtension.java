/*
 * Decides, before a page loads a URL, whether to let the load go ahead now or hold it while a
 * container-check RPC refreshes JS API permission data. Several start parameters and config
 * switches let the load pass straight through. When the permission data is not expired, a cached
 * dynamic route, if one exists, is loaded instead. When it is expired, the RPC is sent; for URLs
 * outside the domain whitelist, the load is held and later forced by whichever arrives first, the
 * RPC result or a main-thread timer, with a shared flag making sure only one of them loads.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5NewJSApiPermissionProvider;
import com.alipay.mobile.nebula.provider.H5SimpleRpcProvider;
import com.alipay.mobile.nebula.util.H5DomainUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint;
import com.alipay.mobile.nebulax.kernel.node.NodeAware;

import java.lang.ref.WeakReference;

public class UrlLoadExtension implements ShouldLoadUrlPoint, NodeAware<Page> {
    private static final String TAG = "NebulaXInt.NewJsAPIPermissonExtension";

    /**
     * Fetched lazily on first use in shouldLoad and then reused; configProvider is instead fetched
     * once in onInitialized.
     */
    private H5SimpleRpcProvider rpcProvider;
    private H5NewJSApiPermissionProvider permissionProvider;
    private H5ConfigProvider configProvider;
    /**
     * Held weakly, so the extension does not keep the page alive; a cleared reference makes
     * shouldLoad let the load pass.
     */
    private WeakReference<Page> pageRef;
    /**
     * Bound to the main looper, so the timeout fallback load runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onInitialized() {
        configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void setNode(WeakReference<Page> pageRef) {
        this.pageRef = pageRef;
    }

    @Override
    public void onFinalized() {

    }

    /**
     * Returning true lets the load go ahead now. Returning false holds it, and the URL is loaded
     * later through forceLoadUrl.
     */
    @Override
    public boolean shouldLoad(JSONObject params, final String url) {
        Page page = null != pageRef ? pageRef.get() : null;
        if (null == page) {
            NXLogger.w(TAG, "FATAL ERROR page == null");
            return true; // fatal error, keep intercept false.
        }

        boolean isTiny = H5Utils.getBoolean(page.getStartParams(), "isTinyApp", false);
        String appId = H5Utils.getString(page.getStartParams(), "MINI-PROGRAM-WEB-VIEW-TAG", "");
        // A tiny app page without the web-view tag is not intercepted.
        if (isTiny && TextUtils.isEmpty(appId)) {
            H5Log.d(TAG, "isTinyApp skip intercept");
            return true;
        }

        boolean hasPackage = H5Utils.getBoolean(page.getStartParams(), "hasH5Pkg", false);
        // For pages with an offline package, the load passes when h5_noRpcInOfflinePkg is yes, or
        // when the URL's host equals the onlineHost host ignoring case. Both hosts must be
        // non-empty to match.
        if (hasPackage) {
            String gw = H5Environment.getConfigWithProcessCache("h5_noRpcInOfflinePkg");
            if ("yes".equalsIgnoreCase(gw)) {
                H5Log.d(TAG, "hasPackage skip intercept page");
                return true;
            }

            String urlHost = "";
            if (!TextUtils.isEmpty(url)) {
                urlHost = H5UrlHelper.getHost(url);
            }
            String vHost = "";
            String vurl = H5Utils.getString(page.getStartParams(), "onlineHost");
            if (!TextUtils.isEmpty(vurl)) {
                vHost = H5UrlHelper.getHost(vurl);
            }
            if (!TextUtils.isEmpty(urlHost) && !TextUtils.isEmpty(vHost) && urlHost.equalsIgnoreCase(vHost)) {
                H5Log.d(TAG, "hasPackage skip intercept page host: " + urlHost + "vhost: " + vHost);
                return true;
            }
        }

        String permissionConfig = configProvider.getConfigWithProcessCache("h5_newJsapiPermissionConfig");
        JSONObject configObject = H5Utils.parseObject(permissionConfig);
        boolean canRpc = false;
        boolean canQueryLevelNone = false;
        boolean canOmitScanApp = false;
        int syncTimeout = 0;
        int levelNoneCacheControl = 0;
        // A missing or empty config leaves every switch false and both numbers at 0, so the canRpc
        // check below lets the load pass.
        if (null != configObject && !configObject.isEmpty()) {
            canRpc = H5Utils.getBoolean(configObject, "canRpc", false);
            canOmitScanApp = H5Utils.getBoolean(configObject, "canOmitScanApp", false);
            canQueryLevelNone = H5Utils.getBoolean(configObject, "canQueryLevelNone", false);
            syncTimeout = H5Utils.getInt(configObject, "syncrpctimeout");
            levelNoneCacheControl = H5Utils.getInt(configObject, "levelNoneCacheControl");
            H5Log.debug(TAG, "syncTimeout " + syncTimeout);
        }

        if (!canRpc) {
            H5Log.d(TAG, "switch off skip intercept");
            return true;
        }

        // Skipped only when the config allows it and the page URI is the first main document
        // opened from a scan.
        if (!TextUtils.isEmpty(page.getPageURI()) && canOmitScanApp && H5Utils.isFirstMainDocFromScan(page.getPageURI())) {
            H5Log.d(TAG, "canOmitScanApp skip intercept");
            return true;
        }

        // Whitelist membership decides the return value: whitelisted URLs load at once while the
        // RPC runs in the background, and others wait for it.
        boolean allows = isNewJsapiDomainWhiteList(url);
        if (null == rpcProvider) {
            rpcProvider = (H5SimpleRpcProvider) H5Utils.getProvider(H5SimpleRpcProvider.class.getName());
        }

        if (null == permissionProvider) {
            permissionProvider = (H5NewJSApiPermissionProvider) H5Utils.getProvider(H5NewJSApiPermissionProvider.class.getName());
        }

        if (null == rpcProvider || null == permissionProvider) {
            H5Log.w(TAG, "FATAL ERROR null == h5SimpleRpcProvider || null == h5NewJSApiPermissionProvider");
            return true; // fatal error, keep intercept false.
        }

        // When the data is not expired, no RPC is sent. A cached dynamic route for the URL is
        // force-loaded and the original load is held by returning false; with no route, the URL
        // loads normally.
        if (!permissionProvider.ifExpiredByUrl(url, canQueryLevelNone)) {
            String oldUrl = permissionProvider.getDynamicRouteByUrl(url);
            if (!TextUtils.isEmpty(oldUrl)) {
                forceLoadUrl(page, oldUrl);
            } else {
                H5Log.d(TAG, "not expired");
                return true;
            }
            return false;
        }

        String requestData = generateRequestData(url, page.getStartParams(), canQueryLevelNone);
        H5Log.debug(TAG, "requestData " + requestData);
        JSONObject jsonObject = new JSONObject();

        final boolean allowBeforeRpc = allows;

        // Shared by the timer and both RPC callbacks. loadUrl sets it on the first call, so the
        // second call is discarded.
        final boolean[] loaded = {false};
        final Page loadPage = page;

        Runnable runnable = new Runnable() {
            public void run() {
                H5Log.d(TAG, "rpc synctimeout loadUrl");
                loadUrl(loadPage, url, loaded, "timer");
            }
        };

        // With no config the value is 0 and is still applied; only a negative value skips the
        // call.
        if (levelNoneCacheControl >= 0) {
            permissionProvider.setLevelNoneCacheTime(levelNoneCacheControl);
        }

        rpcProvider.sendSimpleRpc("alipay.mappconfig.appContainerCheck", requestData, "", true, jsonObject, null, false,  null,
                new H5SimpleRpcListener() {
                    @Override
                    public void onSuccess(String s) {
                        H5Log.d(TAG, "onSuccess response " + s);
                        String redirectUrl = permissionProvider.handleDynamicRouteByUrl(s);
                        // A whitelisted load has already gone ahead, so the result only updates
                        // dynamic route data. Otherwise the redirect from handleDynamicRouteByUrl
                        // is loaded, falling back to the original URL when it is empty.
                        if (!allowBeforeRpc) {
                            H5Log.d(TAG, "rpc not timeout loadUrl redirectUrl " + redirectUrl);
                            redirectUrl = TextUtils.isEmpty(redirectUrl) ? url : redirectUrl;
                            loadUrl(loadPage, redirectUrl, loaded, "rpcresult");
                        }
                    }

                    @Override
                    public void onFailed(int i, String s1) {
                        H5Log.d(TAG, "onFailed errorCode " + i + ", errorMessage " + s1);
                        H5LogData logData = H5LogData.seedId("H5_JsapiPermission_Rpc_Exception").param3()
                                .add("errorcode", String.valueOf(i)).add("errormeessage", s1)
                                .add("type", "rpcerror");
                        H5LogUtil.logNebulaTech(logData);
                        // On failure, a held load still goes ahead with the original URL, so an
                        // RPC error does not leave the page unloaded.
                        if (!allowBeforeRpc) {
                            H5Log.d(TAG, "rpc not timeout loadUrl");
                            loadUrl(loadPage, url, loaded, "rpcresult");
                        }
                    }
                });

        if (!allows) {
            // The timer is posted after the RPC is sent and only when the load is held. With
            // syncTimeout 0, it is queued to run without delay on the main thread.
            handler.postDelayed(runnable, syncTimeout);
        }
        return allows;
    }

    /**
     * Takes the URL's domain suffix from H5DomainUtil and checks it against the
     * h5_newJsapiDomainWhiteList config. Without a config provider, every URL counts as not
     * whitelisted.
     */
    private boolean isNewJsapiDomainWhiteList(String url) {
        boolean isnewJsapiDomainWhiteList = false;
        if (null != configProvider) {
            String newDomainSuffix = H5DomainUtil.getNewDomainSuffix(url);
            String h5UrlConfig2 = configProvider.getConfigWithProcessCache("h5_newJsapiDomainWhiteList");
            isnewJsapiDomainWhiteList = H5DomainUtil.isSomeDomainInternal(newDomainSuffix, h5UrlConfig2);
        }
        return isnewJsapiDomainWhiteList;
    }

    /**
     * Builds a one-element JSON array describing the request. A tiny app with a web-view tag sends
     * scene 1 and the tag as appId; for example, isTinyApp true with the tag set gives scene 1 and
     * appId equal to the tag. Every other page sends scene 0 with its appId start parameter.
     */
    private String generateRequestData(String url, Bundle startParams, boolean canQueryLevelNone) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("httpMethod", "GET");

        boolean isTiny = H5Utils.getBoolean(startParams, "isTinyApp", false);
        String appId = H5Utils.getString(startParams, "MINI-PROGRAM-WEB-VIEW-TAG");
        if (isTiny && !TextUtils.isEmpty(appId)) {
            jsonObject.put("scene", 1);
            jsonObject.put("appId", appId);
        } else {
            jsonObject.put("scene", 0);
            jsonObject.put("appId", H5Utils.getString(startParams, "appId"));
        }

        jsonObject.put("publicId", H5Utils.getString(startParams, "publicId"));
        jsonObject.put("bizScenario", H5Utils.getString(startParams, "bizScenario"));
        jsonObject.put("sourceId", H5Utils.getString(startParams, "sourceId"));

        String startup = H5Utils.getString(startParams, "app_startup_type");
        // insideClient is true only when app_startup_type is exactly inner.
        jsonObject.put("insideClient", TextUtils.equals("inner", startup));

        // levelNoneFetch needs both conditions: the provider's level-none data has expired, and
        // the config allows level-none queries.
        if (permissionProvider.ifLevelNoneExpired() && canQueryLevelNone) {
            jsonObject.put("levelNoneFetch", true);
        } else {
            jsonObject.put("levelNoneFetch", false);
        }

        // pre is set only on debug builds whose gateway URL equals this fixed address, ignoring
        // case.
        if (H5Utils.isDebug() && "https://gateway-pre.example/mgw.htm".equalsIgnoreCase(H5NetworkUtil.getGWFURL(LauncherApplicationAgent.getInstance().getBaseContext()))) {
            jsonObject.put("pre", true);
        } else {
            jsonObject.put("pre", false);
        }

        jsonArray.add(jsonObject);
        return jsonArray.toJSONString();
    }

    /**
     * Together, synchronized and the loaded flag make the held load happen at most once per
     * shouldLoad call, whichever of the timer or the RPC callback arrives first. The flag is set
     * on the discarded path too.
     */
    private synchronized void loadUrl(Page page, String url, boolean[] loaded, String tag) {
        if (!loaded[0]) {
            H5Log.d(TAG, "do loadUrl from " + tag);
            forceLoadUrl(page, url);
        } else {
            H5Log.d(TAG, "discard loadUrl from " + tag);
        }
        loaded[0] = true;
    }

    /**
     * Used both for held loads and for cached dynamic routes; it loads through the page's view.
     */
    private void forceLoadUrl(Page page, String oldUrl) {
        page.getNXView().forceLoad(oldUrl);
    }
}
