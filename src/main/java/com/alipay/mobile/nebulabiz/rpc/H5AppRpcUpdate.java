/*
 * Handles an RPC-driven app update for H5 pages in two halves. senReqHeader adds the page's appId,
 * version and package_nick to outgoing request headers and returns that version. checkResponse
 * takes response headers with a version and, if enableUse agrees, starts the update flow.
 * enableUse chains containHeader, matchVersion, an Activity context check and the configUse
 * switch, and matchVersion reads the nbconfig header through getH5RpcUpdateResponse. The update
 * goes through H5AppUpdateRunnable on the main thread inside H5 activities and through
 * H5AppUpdateProviderImpl elsewhere.
 */
package com.alipay.mobile.nebulabiz.rpc;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.rpcblacklist.H5RpcUpdateResponse;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.provider.H5AppUpdateProviderImpl;

import java.util.Map;

public class H5AppRpcUpdate {
    public static boolean hasShowDialog = false;
    /**
     * Config key whose enable field, when set to no, turns the whole flow off in configUse.
     */
    private static final String h5_enableHandleRpcExcep = "h5_enableHandleRpcExcep";
    private static final String TAG = "H5AppRpcUpdate";
    public static final String RPC_HEADER_APP_ID = "nbappid";
    public static final String RPC_HEADER_VERSION = "nbversion";
    /**
     * Response header carrying a JSON array whose first object holds aid, nbv, opv and url.
     */
    private static final String RESPONSE_KEY = "nbconfig";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts an update only when every check in enableUse passes; otherwise returns without
     * effect.
     */
    public static void checkResponse(H5Page h5Page, Map<String, String> headerFields, String version) {
        if (PatchProxy.proxy(new Object[]{h5Page, headerFields, version}, null, changeQuickRedirect, true,
                "checkResponse(com.alipay.mobile.h5container.api.H5Page,java.util.Map,java.lang.String)",
                new Class[]{H5Page.class, Map.class, String.class}, void.class).isSupported) {
            return;
        }
        if (enableUse(h5Page, headerFields, version)) {
            // enableUse has already checked that the page context is an Activity
            Activity activity = (Activity) h5Page.getContext().getContext();
            final String appId = H5Utils.getString(h5Page.getParams(), "appId");
            // Inside H5Activity or H5TransActivity the update Runnable is posted to the main
            // thread; any other Activity gets the provider call directly on the calling thread.
            if (isH5Activity(activity)) {
                H5Utils.runOnMain(new H5AppUpdateRunnable(activity, appId, h5Page, headerFields, false));
            } else {
                new H5AppUpdateProviderImpl().setH5AppUpdate(activity, appId, headerFields, null);
            }

        }
    }

    /**
     * Matches by substring of the class name from H5Utils.getClassName, so a name such as
     * MyH5ActivityWrapper also counts; returns false otherwise.
     */
    public static boolean isH5Activity(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true,
                "isH5Activity(android.app.Activity)", new Class[]{Activity.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String actName = H5Utils.getClassName(activity);
        if (actName.contains("H5Activity") || actName.contains("H5TransActivity")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for a non-null, non-empty map whose nbconfig value is non-empty; a key present
     * with an empty value counts as absent.
     */
    public static boolean containHeader(Map<String, String> headerField) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{headerField}, null, changeQuickRedirect, true,
                "containHeader(java.util.Map)", new Class[]{Map.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (headerField == null || headerField.isEmpty()) {
            return false;
        }
        if (!headerField.containsKey(RESPONSE_KEY) || TextUtils.isEmpty(headerField.get(RESPONSE_KEY))) {
            return false;
        }
        return true;
    }

    /**
     * Decides whether the response asks for a newer version than the page has. The nbconfig aid
     * must equal the page appId and opv must be non-empty; the rest depends on H5AppProvider, and
     * with no provider the answer is false.
     */
    public static boolean matchVersion(H5Page h5Page, Map<String, String> headerField, String currentVersion) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Page, headerField, currentVersion}, null,
                changeQuickRedirect, true,
                "matchVersion(com.alipay.mobile.h5container.api.H5Page,java.util.Map,java.lang.String)",
                new Class[]{H5Page.class, Map.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String appId = H5Utils.getString(h5Page.getParams(), "appId");
        H5RpcUpdateResponse h5RpcUpdateResponse = getH5RpcUpdateResponse(headerField);
        if (h5RpcUpdateResponse == null) {
            return false;
        }

        if (!TextUtils.equals(h5RpcUpdateResponse.aid, appId)) {
            H5Log.e(TAG, "aid:" + h5RpcUpdateResponse.aid + " appId:" + appId + " not equal return");
            return false;
        }

        if (TextUtils.isEmpty(h5RpcUpdateResponse.wantOpenVersion)) {
            H5Log.e(TAG, "wantOpenVersion is empty  not match");
            return false;
        }

        H5AppProvider h5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        if (h5AppProvider != null) {
            boolean isInNative = h5AppProvider.isNebulaApp(appId);
            H5Log.d(TAG, "isNebulaApp " + isInNative + " currentVersion:" + currentVersion + " wantOpenVersion" + h5RpcUpdateResponse.wantOpenVersion + " wantNebulaVersion:" + h5RpcUpdateResponse.wantNebulaVersion);
            // Non-Nebula app: the page version is compared with opv, e.g. current 1.0.0 against
            // opv 1.2.0 gives -1 and returns true, while an equal or newer version returns false.
            if (!isInNative) {
                int compareCurrentOpenVersion = H5AppUtil.compareVersion(currentVersion, h5RpcUpdateResponse.wantOpenVersion);
                if (compareCurrentOpenVersion == -1) {
                    // current version is older than the wanted one, so an update matches
                    return true;
                }
                return false;
            } else {
                // Nebula app: the provider's wallet version is compared with opv first, and the
                // page version is compared with nbv only if that first check does not match;
                // either being older returns true.
                String currentOpenVersion = h5AppProvider.getWalletVersion(appId);
                int compareCurrentOpenVersion = H5AppUtil.compareVersion(currentOpenVersion, h5RpcUpdateResponse.wantOpenVersion);
                if (compareCurrentOpenVersion == -1) {
                    H5Log.d(TAG, "wantOpenVersion " + h5RpcUpdateResponse.wantOpenVersion + " currentOpenVersion" + currentOpenVersion + "matchVersion return");
                    return true;
                }
                // Reached only when the wallet version is not older than opv.
                int compareCurrentVersion = H5AppUtil.compareVersion(currentVersion, h5RpcUpdateResponse.wantNebulaVersion);
                if (compareCurrentVersion == -1) {
                    H5Log.d(TAG, "wantNebulaVersion " + h5RpcUpdateResponse.wantNebulaVersion + " currentNebulaVersion" + currentOpenVersion + "matchVersion return");
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Adds the update headers to an outgoing request map and returns the page appVersion;
     * headerField is changed in place, so it must be a mutable map.
     */
    public static String senReqHeader(H5Page h5Page, Map<String, String> headerField) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Page, headerField}, null, changeQuickRedirect,
                true, "senReqHeader(com.alipay.mobile.h5container.api.H5Page,java.util.Map)",
                new Class[]{H5Page.class, Map.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String appId = H5Utils.getString(h5Page.getParams(), "appId");
        String currentVersion = H5Utils.getString(h5Page.getParams(), "appVersion");
        // With no appId or no appVersion nothing is added and the possibly empty version is
        // returned as is.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(currentVersion)) {
            return currentVersion;
        }
        if (!TextUtils.isEmpty(appId) && !headerField.containsKey(RPC_HEADER_APP_ID)) {
            headerField.put(RPC_HEADER_APP_ID, appId);
        }
        // Headers already present are never overwritten, so a caller-set nbappid or nbversion wins
        // over the page params.
        if (!headerField.containsKey(RPC_HEADER_VERSION)) {
            headerField.put(RPC_HEADER_VERSION, currentVersion);
        }
        // package_nick is forwarded only when the page params hold a non-empty value for it.
        String package_nick = H5Utils.getString(h5Page.getParams(), "package_nick");
        if (!TextUtils.isEmpty(package_nick) && !headerField.containsKey("package_nick")) {
            headerField.put("package_nick", package_nick);
        }
        H5Log.debug(TAG, "appId:" + appId + " version:" + currentVersion);
        return currentVersion;
    }

    /**
     * Returns null only for a null map; a missing nbconfig value, unparseable JSON or a first
     * element that is not an object all yield an empty response whose fields stay unset. Only the
     * first array element is read, so for a value like [{aid:a1,opv:2.0},{aid:a2}] the second
     * object is ignored.
     */
    public static H5RpcUpdateResponse getH5RpcUpdateResponse(Map<String, String> headerField) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{headerField}, null, changeQuickRedirect, true,
                "getH5RpcUpdateResponse(java.util.Map)", new Class[]{Map.class}, H5RpcUpdateResponse.class);
        if (proxyResult.isSupported) {
            return (H5RpcUpdateResponse) proxyResult.result;
        }
        if (headerField == null) {
            return null;
        }
        H5RpcUpdateResponse h5RpcUpdateResponse = new H5RpcUpdateResponse();
        String h5RpcUpdateConfig = headerField.get(RESPONSE_KEY);
        if (!TextUtils.isEmpty(h5RpcUpdateConfig)) {
            JSONArray jsonArray = H5Utils.parseArray(h5RpcUpdateConfig);
            if (jsonArray != null && !jsonArray.isEmpty() && jsonArray.get(0) instanceof JSONObject) {
                JSONObject response = (JSONObject) jsonArray.get(0);
                h5RpcUpdateResponse.aid = H5Utils.getString(response, "aid");
                h5RpcUpdateResponse.wantNebulaVersion = H5Utils.getString(response, "nbv");
                h5RpcUpdateResponse.wantOpenVersion = H5Utils.getString(response, "opv");
                h5RpcUpdateResponse.url = H5Utils.getString(response, "url");
            }
        }
        return h5RpcUpdateResponse;
    }

    /**
     * to control use rpcUpdate or not
     */
    public static boolean configUse() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "configUse()",
                new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Enabled by default; it turns off only when the h5_enableHandleRpcExcep config has an
        // enable value equal to no, ignoring case, so a missing provider, config or field keeps it
        // on.
        boolean configUse = true;
        H5ConfigProvider h5ConfigSetting = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        JSONObject config = null;
        if (h5ConfigSetting != null) {
            config = h5ConfigSetting.getConfigJSONObject(h5_enableHandleRpcExcep);
        }
        if (config != null && !config.isEmpty() && !TextUtils.isEmpty(H5Utils.getString(config, "enable")) && "no".equalsIgnoreCase(H5Utils.getString(config, "enable"))) {
            configUse = false;
        }
        return configUse;
    }

    /**
     * The checks run in order and stop at the first false: nbconfig header present, version match,
     * an Activity as the page's inner context, then configUse.
     */
    public static boolean enableUse(H5Page h5Page, Map<String, String> headerFields, String version) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{h5Page, headerFields, version}, null,
                changeQuickRedirect, true,
                "enableUse(com.alipay.mobile.h5container.api.H5Page,java.util.Map,java.lang.String)",
                new Class[]{H5Page.class, Map.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (!containHeader(headerFields)) {
            return false;
        }
        if (!matchVersion(h5Page, headerFields, version)) {
            return false;
        }
        // This Activity check is what lets checkResponse cast the page context without testing it
        // again.
        if (h5Page == null || h5Page.getContext() == null || h5Page.getContext().getContext() == null || !(h5Page.getContext().getContext() instanceof Activity)) {
            H5Log.e(TAG, "getContext() == null");
            return false;
        }
        return configUse();
    }
}
