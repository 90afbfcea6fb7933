/*
 * Fetches app package info for an AppReq and turns the JSON reply into an AppRes. request calls
 * requestInternal, which checks login, then sends the request through a registered
 * NXResourceNetworkProxy or, if there is none, posts a form-style body over HTTP. The reply goes
 * to parseAppRes, which tags each parsed AppInfo with the request's scene. request then rejects
 * null, rate-limited or failed results and hands the rest to the app manager to save. Any error is
 * logged and rethrown. The class holds no state besides its log tag.
 */
package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.service.NXAccountService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReq;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReqException;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppRes;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;
import com.alipay.mobile.nebulax.resource.api.req.ResourceHttpRequest;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class RequestUtils {

    private static final String TAG = "NebulaXRes:AppUpdater";

    /**
     * Every AppInfo parsed through this overload gets the scene "ONLINE".
     */
    public static AppRes parseAppRes(String jsonString) {
        return parseAppRes("ONLINE", jsonString);
    }

    public static AppRes parseAppRes(String scene, String jsonString) {
        JSONObject jsonObj = JSONUtils.parseObject(jsonString);
        // Empty or unparsable input gives null rather than an exception; request later turns that
        // null into an AppReqException with code -1.
        if (jsonObj == null || jsonObj.isEmpty()) {
            return null;
        }
        int resultCode = JSONUtils.getInt(jsonObj, "resultCode", 0);
        // A missing resultCode defaults to 0, so such a reply also fails here with code -3.
        if (resultCode != 100) {
            throw new AppReqException(-3, "resultCode == " + resultCode);
        }
        AppRes appRes = new AppRes();
        appRes.resultCode = resultCode;
        JSONArray dataJsonArray = JSONUtils.getJSONArray(jsonObj, "data", null);
        if (dataJsonArray != null) {
            List<AppInfo> appList = new ArrayList<AppInfo>();
            for (int i = 0; i <= dataJsonArray.size() - 1; i++) {
                JSONObject jsonObject = (JSONObject) dataJsonArray.get(i);
                AppInfo appInfo = AppInfoUtil.fromJSON(jsonObject);
                // Entries that AppInfoUtil.fromJSON rejects are dropped, so data can be shorter
                // than the JSON array; if "data" is absent, appRes.data is never assigned.
                if (appInfo != null) {
                    appInfo.local.scene = scene;
                    appList.add(appInfo);
                }
            }
            NXLogger.d(TAG, "get rpc result appInfo size:" + appList.size());
            appRes.data = appList;
        }

        JSONArray removeIdArray = JSONUtils.getJSONArray(jsonObj, "removeAppIdList", null);
        NXLogger.d(TAG, "removeAppIdList:" + removeIdArray);
        if (removeIdArray != null && !removeIdArray.isEmpty()) {
            List<String> removeAppIdList = new ArrayList<String>();
            for (int i = 0; i <= removeIdArray.size() - 1; i++){
                // Non-string ids are skipped silently, e.g. ["a", 3, "b"] yields ["a", "b"].
                if (removeIdArray.get(i) instanceof String) {
                    removeAppIdList.add((String) removeIdArray.get(i));
                }
            }
            appRes.removeAppIdList = removeAppIdList;
        }
        // Discard data is read unless the config h5_handleDiscardData equals "no" in any letter
        // case; an unset value leaves it enabled.
        if (!"no".equalsIgnoreCase(NXResourceUtils.getConfig("h5_handleDiscardData"))) {
            JSONObject discardData = JSONUtils.getJSONObject(jsonObj, "discardData", null);
            NXLogger.d(TAG, "discardData: " + discardData);
            if (discardData != null && discardData.size() > 0) {
                Map<String, List<String>> dd = new HashMap<String, List<String>>();
                Set<String> keyset = discardData.keySet();
                for (String key : keyset) {
                    JSONArray array = JSONUtils.getJSONArray(discardData, key, null);
                    // Keys whose array is missing or empty are left out, so if every key is empty,
                    // discardData becomes an empty map rather than staying unset.
                    if(array != null && array.size() > 0){
                        dd.put(key, JSONUtils.toStringArray(array));
                    }
                }
                appRes.discardData = dd;
            }
        }
        return appRes;
    }

    /**
     * Builds a key=value&... body from the non-empty fields of req; values are URI-encoded, keys
     * are not.
     */
    private static String appReqToParam(AppReq req) {
        Map<String, String> param = new HashMap<String, String>();
        if (!TextUtils.isEmpty(req.system)) {
            param.put("system", req.system);
        }
        if (!TextUtils.isEmpty(req.client)) {
            param.put("client", req.client);
        }
        if (!TextUtils.isEmpty(req.sdk)) {
            param.put("sdk", req.sdk);
        }
        if (!TextUtils.isEmpty(req.platform)) {
            param.put("platform", req.platform);
        }
        if (!TextUtils.isEmpty(req.env)) {
            param.put("env", req.env);
        }
        if (!TextUtils.isEmpty(req.channel)) {
            param.put("channel", req.channel);
        }
        if (!TextUtils.isEmpty(req.query)) {
            param.put("query", req.query);
        }
        if (!TextUtils.isEmpty(req.bundleid)) {
            param.put("bundleid", req.bundleid);
        }
        if (!TextUtils.isEmpty(req.existed)) {
            param.put("existed", req.existed);
        }
        if (!TextUtils.isEmpty(req.grayRules)) {
            param.put("grayRules", req.grayRules);
        }
        // stableRpc is always present, defaulting to "NO", so param is never empty and the check
        // below always passes.
        if (!TextUtils.isEmpty(req.stableRpc)) {
            param.put("stableRpc", req.stableRpc);
        } else {
            param.put("stableRpc", "NO");
        }
        // HashMap iteration order is unspecified, so the pairs come out in no fixed order.
        StringBuffer sb = new StringBuffer();
        if (!param.isEmpty()) {
            Set<Entry<String, String>> entrySet = param.entrySet();
            Iterator<Entry<String, String>> iterator = entrySet.iterator();
            Entry<String, String> next;
            while (iterator.hasNext()) {
                next = iterator.next();
                sb.append(next.getKey()).append("=").append(Uri.encode(next.getValue())).append("&");
            }
            // Removes the trailing '&': {env=dev, stableRpc=NO} becomes "env=dev&stableRpc=NO",
            // possibly in the other order.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private static String doHttpRequest(AppReq req) {
        String url = "https://appcenter.example/api/app";
        // A non-empty req.httpReqUrl replaces the default endpoint.
        if (!TextUtils.isEmpty(req.httpReqUrl)) {
            url = req.httpReqUrl;
        }
        String data = null;
        String reqString = appReqToParam(req);
        data = new ResourceHttpRequest.Builder().url(url).body(reqString).build().execute();
        NXLogger.d(TAG, "reqString " + reqString + " data " + data);
        return data;
    }

    static AppRes request(AppReq req, UpdateAppParam param) {
        AppRes appRes = null;
        try {
            appRes = requestInternal(req);
            NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
            // A missing app manager fails the same way as a null response, with code -1.
            if (appRes == null || appManager == null) {
                throw new AppReqException(-1, "appRes == null");
            }
            if (TextUtils.equals("limit", appRes.rpcFailDes)) {
                throw new AppReqException(-2, "limit");
            }
            if (appRes.resultCode != 100) {
                throw new AppReqException(-3, "resultCode = " + appRes.resultCode);
            }
            // Saving happens only after every check has passed, so rejected responses never reach
            // the app manager.
            appManager.saveAppRes(appRes, param);
        } catch (Exception e) {
            NXLogger.e(TAG, "request error: " + e.getMessage(), e);
            // Rethrowing keeps the original exception, including its AppReqException code, visible
            // to callers after it is logged.
            throw e;
        }
        return appRes;
    }

    @Nullable
    private static AppRes requestInternal(AppReq req) {
        if (req == null) {
            throw new AppReqException(-1, "param error");
        }

        NXAccountService accountService = NXProxy.get(NXAccountService.class);
        // Without an account service, login is not checked; with one, a logged-out user fails with
        // -1 before any network call.
        if (accountService != null && !accountService.isLogin()) {
            throw new AppReqException(-1, "not login");
        }

        String respStr;
        NXResourceNetworkProxy nxApplicationNetworkProxy = NXProxy.get(NXResourceNetworkProxy.class);
        long start = System.currentTimeMillis();
        // The registered proxy takes priority; the direct HTTP path is used only when no proxy is
        // available.
        if (nxApplicationNetworkProxy != null) {
            NXLogger.d(TAG, "packageRequest req:" + req.toString());
            respStr = nxApplicationNetworkProxy.requestPackageInfo(req);
            NXLogger.d(TAG, "packageRequest result:" + respStr);
        } else {
            respStr = doHttpRequest(req);
        }

        long beforeParseJson = System.currentTimeMillis();
        AppRes appRes = parseAppRes(req.scene, respStr);
        // Network time is measured from start to beforeParseJson, and parse time from
        // beforeParseJson to now.
        NXLogger.d(TAG, "packageRequest rpcCall cost " + (beforeParseJson - start) + " handlerJsonTime\uff1a"+ (System.currentTimeMillis() - beforeParseJson));
        return appRes;
    }
}
