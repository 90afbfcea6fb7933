/*
 * Decides whether a tiny app must use secure transport, and flags plain-text http or ws calls from
 * such an app so the caller can intercept them. shouldInterceptForSSLAction takes the page and app
 * id from an event and asks isForceUSeSSL. That method keeps a per-app-id decision in a shared
 * concurrent map, filled once by checkForceUseSSL from process config and the app package's
 * api_permission data. Each method first lets PatchProxy supply the result.
 */
package com.alipay.mobile.tinyappcommon.utils.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import com.alipay.mobile.tinyappcommon.utils.pkg.TinyAppPkgUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TinyAppNetSecurityUtils {
    private static final String TAG = "TinyAppNetSecurityUtils";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps app id to its force-SSL decision. Entries are never removed here, so later config
     * changes do not reach an app id already looked up.
     */
    private static final Map<String, Boolean> forceSSLRequestMap = new ConcurrentHashMap<>();

    private static boolean checkForceUseSSL(H5Page page, String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{page, appId}, null, changeQuickRedirect, true,
                "checkForceUseSSL(com.alipay.mobile.h5container.api.H5Page,java.lang.String)",
                new Class[]{H5Page.class, String.class}, boolean.class);
        // When the proxy reports isSupported, its result is returned and the body below is
        // skipped.
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The whitelist is a JSON array. If it holds "all" or this app id, the app is exempt and
        // false is returned before any other check. Malformed JSON is logged, and the checks below
        // still run.
        String whitelist = H5Environment.getConfigWithProcessCache("ta_useTlsWhitelist");
        if (!TextUtils.isEmpty(whitelist)) {
            try {
                JSONArray array = JSONArray.parseArray(whitelist);
                if (array.contains("all") || array.contains(appId)) {
                    return false;
                }
            } catch (Exception e) {
                H5Log.e(TAG, e);
            }
        }
        String ssl_appid = H5Environment.getConfigWithProcessCache("ta_ssl_appid");
        if (!TextUtils.isEmpty(ssl_appid)) {
            try {
                // Compares the ids as numbers. With ta_ssl_appid "100", app id "150" forces SSL,
                // while "100" or "90" go on to the package check. A non-numeric value is logged
                // and ignored.
                if (Long.parseLong(appId) > Long.parseLong(ssl_appid)) {
                    return true;
                }
            } catch (Exception e2) {
                H5Log.e(TAG, e2);
            }
        }
        // The package data is parsed as a JSON object. Only a ForceUseSSL value of exactly "YES"
        // forces SSL; a missing value or a parse failure gives false.
        byte[] b = TinyAppPkgUtils.getData(page, "api_permission");
        if (b != null) {
            try {
                return TextUtils.equals(H5Utils.getString(JSON.parseObject(new String(b)), "ForceUseSSL"), "YES");
            } catch (Exception e) {
                H5Log.e(TAG, e);
            }
        }
        return false;
    }

    public static boolean isForceUSeSSL(H5Page h5Page, String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Page, str}, null, changeQuickRedirect, true,
                "isForceUSeSSL(com.alipay.mobile.h5container.api.H5Page,java.lang.String)",
                new Class[]{H5Page.class, String.class}, boolean.class);
        if (!proxyResult.isSupported) {
            // A null page, an id of 8 or fewer characters, or a page not flagged isTinyApp gives
            // false, and that result is not cached.
            if (h5Page == null || TextUtils.isEmpty(str) || str.length() <= 8 || !H5Utils.getBoolean(h5Page.getParams(), "isTinyApp", false)) {
                return false;
            }
            // The first lookup for an id computes and stores the decision. Later lookups reuse it,
            // even when called with a different page.
            if (!forceSSLRequestMap.containsKey(str)) {
                boolean isForceUseSSL = checkForceUseSSL(h5Page, str);
                forceSSLRequestMap.put(str, Boolean.valueOf(isForceUseSSL));
                return isForceUseSSL;
            }
            return Boolean.TRUE.equals(forceSSLRequestMap.get(str));
        }
        return ((Boolean) proxyResult.result).booleanValue();
    }

    public static boolean shouldInterceptForSSLAction(H5Event h5Event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Event}, null, changeQuickRedirect, true,
                "shouldInterceptForSSLAction(com.alipay.mobile.h5container.api.H5Event)", new Class[]{H5Event.class},
                boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        H5Page h5Page = h5Event != null ? h5Event.getH5page() : null;
        if (h5Event == null || h5Page == null || !H5Utils.getBoolean(h5Page.getParams(), "isTinyApp", false)) {
            return false;
        }
        String appId = TinyAppParamUtils.getAppId(h5Event);
        try {
            if (isForceUSeSSL(h5Page, appId)) {
                String action = h5Event.getAction();
                // Only httpRequest and request urls are checked for "http:", and only
                // connectSocket urls for "ws:". Any other action is never intercepted.
                if (!(TextUtils.equals(action, "httpRequest") || TextUtils.equals(action, "request"))) {
                    if (TextUtils.equals(action, "connectSocket")) {
                        String url = H5Utils.getString(h5Event.getParam(), "url");
                        // Intercepts only a non-empty url with the "ws:" prefix, so "wss:" urls
                        // pass.
                        if (!(TextUtils.isEmpty(url) || !url.startsWith("ws:"))) {
                            H5Log.d(TAG, "request is not ssl");
                            return true;
                        }
                    }
                } else {
                    String url2 = H5Utils.getString(h5Event.getParam(), "url");
                    if (!(TextUtils.isEmpty(url2) || !url2.startsWith("http:"))) {
                        H5Log.d(TAG, "request is not ssl");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and treated as no interception.
            H5Log.e(TAG, e);
        }
        return false;
    }
}
