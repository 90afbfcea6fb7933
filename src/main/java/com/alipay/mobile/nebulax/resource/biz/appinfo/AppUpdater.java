/*
 * Builds and sends an app update check request, then reports the outcome to the caller's callback.
 * updateApp gets the request from makeAppReq. In a dev scene the query comes straight from the
 * caller's app map. Otherwise fillAppReqForProduction adds resource and common app ids, lets
 * generateQueryJSON drop apps checked too recently, and attaches stable-baseline, local-version
 * and installed-app data. A null request means nothing is sent and the callback gets error -5.
 * After each call, a shared-preference flag records whether the request failed with code -2; while
 * it is set, the limitReqRate interval (default 600 seconds) replaces every per-app interval.
 */
package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.TypeUtils;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReq;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppReqException;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppRes;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppCallback;
import com.alipay.mobile.nebulax.resource.api.appinfo.UpdateAppParam;
import com.alipay.mobile.nebulax.resource.api.config.ResourceConfigs;
import com.alipay.mobile.nebulax.resource.api.credit.NXAppCreditList;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * App Update module
 */
public class AppUpdater {

    static final String TAG = "NebulaXRes:AppUpdater";

    /**
     * Set after a request fails with code -2 and cleared after any other outcome of updateApp;
     * generateQueryJSON reads it for every app.
     */
    private static final String KEY_APP_UPDATE_LIMITING = "NX_KEY_APP_UPDATE_LIMITING";

    private NXResourceAppManager manager;

    AppUpdater(NXResourceAppManager manager) {
        this.manager = manager;
    }

    /**
     * Fills query, stableRpc, localAppInfo and existed on appReq for a non-dev request and returns
     * whether it should be sent. It returns false when the map has entries but appReq.query is
     * still empty afterwards. For example, a single entry {A: 1.0} checked 100 seconds ago with an
     * 1800-second rate leaves the query empty. resAppIds is extended in place, so the caller's
     * list also gains the ids added here.
     */
    private boolean fillAppReqForProduction(UpdateAppParam updateAppParam, AppReq appReq, List<String> resAppIds) {

        Map<String, String> appIdVersionMap = updateAppParam.getAppMap();
        // A null map from the caller is replaced by an empty one, so resource and common ids can
        // still be queried.
        if (appIdVersionMap == null) {
            appIdVersionMap = new HashMap<>();
        }
        NXResourceBizProxy resourceBizProxy = NXProxy.get(NXResourceBizProxy.class);
        if (resourceBizProxy != null) {
            Set<String> internalResIds = resourceBizProxy.getCommonResourceAppIds();
            if (internalResIds != null) {
                for (String appId : internalResIds) {
                    // 内置的轻应用包标记为资源化请求（t=res）
                    if (NXResourceUtils.isNebulaApp(appId)) {
                        resAppIds.add(appId);
                    }
                }
            }
            resAppIds.add("66666692");
            resAppIds.add("68687209");

            // Each resource id, including those passed in, is queried with version "*"; this loop
            // runs only when the biz proxy is registered.
            for (String resAppId : resAppIds) {
                appIdVersionMap.put(resAppId, "*");
            }

            Set<String> requestIds = resourceBizProxy.getCommonRequestAppIds();
            if (requestIds != null) {
                for (String appId : requestIds) {
                    // Common request ids use the locally configured version and replace a "*"
                    // entry when the same id is also a resource id.
                    String localVersion = manager.getWalletConfigNebulaVersion(appId);
                    appIdVersionMap.put(appId, localVersion);
                }
            }
        }

        // query param
        if (!appIdVersionMap.isEmpty()) {
            // The query JSON is built only when there is at least one app to check.
            JSONObject queryJSON = generateQueryJSON(updateAppParam, appIdVersionMap, resAppIds);
            if (!queryJSON.isEmpty()) {
                appReq.query = queryJSON.toJSONString();
            }
        }
        // 1.queryMap.isEmpty 表示没有依赖的小程序
        // 2.queryMap not empty && query string is not empty, 表示有小程序需要更新
        if (appIdVersionMap.isEmpty() || !TextUtils.isEmpty(appReq.query)) {

            // 是否要稳定基线
            boolean enableStableRPC = !"no".equalsIgnoreCase(NXResourceUtils.getConfig("h5_enablestablerpc"));
            // Stable baseline is on unless h5_enablestablerpc is "no" in any letter case; a
            // missing config keeps it on.
            appReq.stableRpc = enableStableRPC ? "YES" : "NO";

            if (TextUtils.equals(appReq.stableRpc, "YES")) {
                // report local app versions
                Map<String, String> allHighestLocalReportAppVersion = manager.getAllHighestLocalReportAppVersion();
                JSONObject reportJO = new JSONObject();
                if (allHighestLocalReportAppVersion != null && !allHighestLocalReportAppVersion.isEmpty()) {
                    for (Map.Entry<String, String> entry : allHighestLocalReportAppVersion.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getValue()) && !TextUtils.isEmpty(entry.getKey())) {
                            reportJO.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                List<String> appCreditList = NXAppCreditList.getInstance().getAppListWithStrategy(2);
                if (appCreditList != null && !appCreditList.isEmpty()) {
                    for (String appId : appCreditList) {
                        NXLogger.d(TAG, "H5AppScoreList " + appId);
                        AppInfo appInfo = manager.getAppInfo(new AppInfoQuery(appId));
                        reportJO.put(appId, appInfo != null ? appInfo.version : "");
                    }
                }
                // Left unset when nothing was collected.
                if (!reportJO.isEmpty()) {
                    appReq.localAppInfo = reportJO.toJSONString();
                }
            }

            // existed appInfo
            Map<String, String> installedApp = manager.getInstalledApp();
            JSONObject jsonObject = new JSONObject();
            if (installedApp != null && !installedApp.isEmpty()) {
                for (Map.Entry<String, String> entry : installedApp.entrySet()) {
                    JSONObject app = new JSONObject();
                    app.put("app_id", entry.getKey());
                    app.put("version", entry.getValue());
                    jsonObject.put(entry.getKey(), app);
                }
            }
            if (!jsonObject.isEmpty()) {
                appReq.existed = jsonObject.toJSONString();
            }
            return true;
        }
        return false;
    }

    /**
     * 根据 appId & version 检查是否有足够的时间间隔再做更新.
     */
    private JSONObject generateQueryJSON(UpdateAppParam updateAppParam, Map<String, String> appIdVersionMap, List<String> resAppIds) {
        // An entry stays out of the query only when all of these hold: forceRpc is off, app info
        // exists for that id and version, updateAppTime is set, and fewer seconds than the app's
        // rate have passed. Every other entry is added with app_id, version and, for resource ids,
        // t=res.
        JSONObject query = new JSONObject();
        // 初始配置
        int updateReqRate = TypeUtils.parseInt(ResourceConfigs.get("updateReqRate", "1800"));
        JSONObject asyncReqRateConfig = JSONUtils.parseObject(ResourceConfigs.get("asyncReqRate", null));

        for (Map.Entry<String, String> entry : appIdVersionMap.entrySet()) {
            String appId = entry.getKey();
            String version = entry.getValue();

            if (!updateAppParam.isForceRpc()) {
                AppInfo appInfo = manager.getAppInfo(new AppInfoQuery(appId).version(version));
                if (appInfo != null) {
                    String updateAppTime = appInfo.local.updateAppTime;
                    int appReqRate;
                    // 计算检查更新的时间间隔，如果处于限流期，则使用限流期间的配置
                    if (NXResourceSharedPref.getBoolean(KEY_APP_UPDATE_LIMITING, false)) {
                        appReqRate = TypeUtils.parseInt(ResourceConfigs.get("limitReqRate", "600"));
                    } else {
                        JSONObject launchParams = JSONUtils.getJSONObject(appInfo.extend_info_jo, "launchParams", null);
                        String reqRateCfg = "";
                        if (launchParams != null && !launchParams.isEmpty()) {
                            reqRateCfg = JSONUtils.getString(launchParams, "asyncReqRate");
                            if (TextUtils.isEmpty(reqRateCfg)) {
                                reqRateCfg = JSONUtils.getString(launchParams, "ar");
                            }
                        }
                        if (!TextUtils.isEmpty(reqRateCfg)) {
                            appReqRate = TypeUtils.parseInt(reqRateCfg);
                        } else if (asyncReqRateConfig != null && !asyncReqRateConfig.isEmpty()) {
                            // The channel is looked up as a string key, so a channel value of 3
                            // matches key "3".
                            if (asyncReqRateConfig.containsKey(String.valueOf(appInfo.app_channel))) {
                                appReqRate = TypeUtils.parseInt(JSONUtils.getString(asyncReqRateConfig,
                                        String.valueOf(appInfo.app_channel)));
                            } else {
                                appReqRate = TypeUtils.parseInt(JSONUtils.getString(asyncReqRateConfig,
                                        "common"));
                            }
                        } else {
                            appReqRate = updateReqRate;
                        }
                    }
                    // Without a recorded update time the app is always queried, and its time is
                    // not refreshed here.
                    if (!TextUtils.isEmpty(updateAppTime)) {
                        // updateAppTime is in milliseconds, and the difference is converted to
                        // seconds. For example, a time 1,200,000 ms ago gives 1200 s: skipped with
                        // rate 1800, but attached with the limiting rate 600.
                        long timeDiff = (System.currentTimeMillis() - TypeUtils.parseLong(updateAppTime)) / 1000;
                        NXLogger.d(TAG, appId + ":diff(秒):" + timeDiff + " updateRate(秒):" + appReqRate);
                        if (timeDiff < appReqRate) { // 检查时间间隔，仅当不小于更新间隔，才做更新检查
                            NXLogger.d(TAG, "appId:" + entry.getKey() + " timeDiff < updateRate, not to attach query");
                            continue;
                        }
                        // The time is refreshed as soon as the app is attached, before the request
                        // is sent, so a failed request still starts a new interval for it.
                        NXLogger.d(TAG, "appId:" + entry.getKey() + " match time to attach query");
                        // update local updateTime from here
                        manager.refreshUpdateTime(appId, version);
                    }
                }
            }
            JSONObject app = new JSONObject();
            app.put("app_id", entry.getKey()); // appId
            app.put("version", entry.getValue()); // version
            // Resource ids are marked as resource requests with t=res.
            if (resAppIds.contains(entry.getKey())) {
                app.put("t", "res");
            }
            query.put(entry.getKey(), app);
        }
        return query;
    }

    /**
     * Returns the request to send, or null when production throttling leaves nothing to query or
     * no bundle id is available; updateApp treats every null as a too-frequent request. Any error
     * while building is logged and rethrown as AppReqException, which updateApp does not catch.
     */
    private AppReq makeAppReq(UpdateAppParam updateAppParam) {
        AppReq appReq;
        try {
            // A request supplied in the param is filled in and reused; otherwise a new one is
            // built.
            appReq = updateAppParam.getAppReq();
            if (appReq == null) {
                appReq = new AppReq();
            }
            Map<String, String> appMap = updateAppParam.getAppMap();
            // 1 when the caller gave no app map, 2 when it did.
            appReq.openPlatReqMode = (appMap == null ? 1 : 2);

            // reqmode
            if (TextUtils.isEmpty(appReq.reqmode)) {
                // Default mode plus a suffix: for example, "async" becomes "async_normal", or
                // "async_sideMgw" when isFromWholeNetwork is set.
                appReq.reqmode = "async";
            }
            if (updateAppParam.isFromWholeNetwork()) { // for side mgw
                appReq.reqmode += "_sideMgw";
            } else {
                appReq.reqmode += "_normal";
            }

            List<String> resAppIds = new ArrayList<>();

            List<String> resPackageList = updateAppParam.getResPackageList();
            if (resPackageList != null && resPackageList.size() > 0) {
                resAppIds.addAll(resPackageList);
            }

            // Dev scenes skip throttling, resource ids and local-version reports: the query lists
            // only the caller's apps and uses the appVersion key instead of version.
            if (NXResourceUtils.isDevScene(appReq.scene)) {
                JSONObject queryJSON = new JSONObject();
                if (appMap != null && !appMap.isEmpty()) {
                    for (Map.Entry<String, String> entry : appMap.entrySet()) {
                        JSONObject appJSON = new JSONObject();
                        appJSON.put("app_id", entry.getKey()); // appId
                        appJSON.put("appVersion", entry.getValue()); // version
                        queryJSON.put(entry.getKey(), appJSON);
                    }
                }
                NXLogger.d(TAG, "dev mode query " + queryJSON);
                appReq.query = queryJSON.toJSONString();
            } else {
                if (!fillAppReqForProduction(updateAppParam, appReq, resAppIds)) {
                    // can't update apps, does not send req
                    NXLogger.d(TAG, "timeDiff < updateRate, this req is not send");
                    return null;
                }
            }

            // always set
            appReq.platform = "android";
            appReq.client = NXResourceUtils.getClientVersion();
            appReq.system = Build.VERSION.RELEASE;

            // others
            NXResourceNetworkProxy networkProxy = NXProxy.get(NXResourceNetworkProxy.class);
            // Bundle, channel, env and sdk come from the network proxy's package request context;
            // without the proxy or the context, they keep whatever the reused request held.
            if (networkProxy != null) {
                NXResourceNetworkProxy.PackageReqContext reqContext = networkProxy.getPackageReqContext();
                if (reqContext != null) {
                    appReq.bundleid = reqContext.bundleId;
                    appReq.channel = reqContext.channelId;
                    appReq.env = reqContext.env;
                    appReq.sdk = reqContext.sdkVersion;
                }
            }
            // return if bundleId is empty
            if (TextUtils.isEmpty(appReq.bundleid)) {
                NXLogger.e(TAG, "appReq.bundleid is null not send request ");
                return null;
            }

            if (!TextUtils.isEmpty(appReq.query)) {
                // preferLocal is set only when there is a query: YES unless h5_enablepreferlocal
                // is "no" in any letter case.
                appReq.preferLocal = "YES";
                boolean disablePreferLocal = "no".equalsIgnoreCase(NXResourceUtils.getConfig("h5_enablepreferlocal"));
                if (disablePreferLocal) {
                    appReq.preferLocal = "NO";
                }
            }
        } catch (Throwable throwable) {
            NXLogger.e(TAG, "makeAppReq error!", throwable);
            throw new AppReqException(throwable);
        }
        return appReq;
    }

    /**
     * update app info
     */
    public void updateApp(@NonNull UpdateAppParam updateAppParam) {
        // for callback
        UpdateAppCallback updateAppCallback = updateAppParam.getUpdateCallback();
        // Kept so that the time refresh after a successful request covers the caller's apps.
        Map<String, String> appMap = updateAppParam.getAppMap();

        // step 1. construct app req
        AppReq appReq = makeAppReq(updateAppParam);

        // step 2. send app update request and callback
        boolean netWorkError = false;
        boolean shouldUpdateTime = false;
        if (appReq != null) {
            try {
                // A response goes to onSuccess and enables the time refresh below; an
                // AppReqException goes to onError, and code -2 counts as a network error.
                AppRes appRes = RequestUtils.request(appReq, updateAppParam);

                if (updateAppCallback != null) {
                    updateAppCallback.onSuccess(appRes.data);
                }
                shouldUpdateTime = true;
            } catch (AppReqException e) {
                if (updateAppCallback != null) {
                    updateAppCallback.onError(e);
                }
                netWorkError = e.code == -2;
                NXLogger.e(TAG, "updateApp error code: " + e.code + ", message: "
                        + e.message + " cause: " + e.getCause());
            }
        } else {
            // A null request is reported as error -5 with no network call, whatever the reason
            // makeAppReq returned null.
            NXLogger.w(TAG, "too frequent request, not send");
            if (updateAppCallback != null) {
                updateAppCallback.onError(new AppReqException(-5, "too frequent request"));
            }
        }

        // step 3. update limiter status through network status
        if (netWorkError) {
            // Only a -2 error turns limiting on; success, other errors and unsent requests all
            // turn it off.
            NXResourceSharedPref.setBoolean(KEY_APP_UPDATE_LIMITING, true);
        } else {
            NXResourceSharedPref.setBoolean(KEY_APP_UPDATE_LIMITING, false);
        }

        // step 4. update each available app's update time
        if (shouldUpdateTime && appMap != null) {
            // After a success, every entry of the caller's map gets a fresh update time, including
            // apps that generateQueryJSON left out of the query; ids added internally are not
            // refreshed here.
            for (Map.Entry<String, String> entry : appMap.entrySet()) {
                String appId = entry.getKey();
                String version = entry.getValue();
                manager.refreshUpdateTime(appId, version);
            }
        }
    }
}
