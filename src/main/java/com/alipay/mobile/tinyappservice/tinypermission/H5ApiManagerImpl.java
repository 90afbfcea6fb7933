package com.alipay.mobile.tinyappservice.tinypermission;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.loading.LoadingView;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.appcenter.apphandler.H5StartAppInfo;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5Environment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tiny apps' API permission provider. An app's permission info (api -> allowed) is kept per
 * app id once read from the permission config, until the app's history is removed.
 */
public class H5ApiManagerImpl implements H5ApiManager {

    private static final String TAG = "H5ApiManagerImpl";

    /** The start parameter a tiny app's web-view page carries its app id under (as H5TinyRpcPlugin reads it). */
    private static final String WEB_VIEW_TAG = "MINI-PROGRAM-WEB-VIEW-TAG";

    /** app id -> (api name -> allowed). */
    final Map<String, Map<String, Boolean>> permissionInfo = new ConcurrentHashMap<String, Map<String, Boolean>>();

    @Override
    public String getWebViewTag() {
        return WEB_VIEW_TAG;
    }

    /**
     * The config under configKey maps an api name to the app ids allowed to use it (plainest
     * form: no caller shows the config's shape). The answer is kept in the app's permission info.
     */
    @Override
    public boolean hasPermission(String appId, String api, String configKey, H5Page h5Page) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(api)) {
            return false;
        }
        Map<String, Boolean> appInfo = permissionInfo.get(appId);
        if (appInfo == null) {
            appInfo = new ConcurrentHashMap<String, Boolean>();
            permissionInfo.put(appId, appInfo);
        }
        Boolean allowed = appInfo.get(api);
        if (allowed == null) {
            JSONObject config = H5Utils.parseObject(H5Environment.getConfig(configKey));
            JSONArray appIds = config == null ? null : H5Utils.getJSONArray(config, api, null);
            allowed = appIds != null && appIds.contains(appId);
            if (allowed) {
                // a refusal is not kept: the config may not have loaded yet
                appInfo.put(api, allowed);
            }
        }
        H5Log.d(TAG, "hasPermission " + appId + " " + api + " " + allowed);
        return allowed;
    }

    /** Plainest form: no polyfill web worker is offered. */
    @Override
    public boolean isWebWorkerSupported() {
        return false;
    }

    /**
     * Plainest form: no app's own appx minimum version is taken, so starts skip that check as they
     * did before this provider was registered.
     */
    @Override
    public boolean isSetAppxMinVersionValid(String appId) {
        return false;
    }

    /** Plainest form: tiny apps show the default loading view. */
    @Override
    public LoadingView getLoadingViewFromTiny(H5StartAppInfo startAppInfo) {
        return null;
    }

    /**
     * Whether a navigation JS API that an embedded web view posts to its tiny app is held back.
     * Plainest form: no list of the APIs a web view may post is in the tree, so each is held back,
     * as without this provider.
     */
    public boolean shouldInterceptWebViewNaviJsApi(String event, String params) {
        H5Log.d(TAG, "shouldInterceptWebViewNaviJsApi " + event);
        return true;
    }

    /** Drops all permission info kept for the app (its history was removed). */
    public void removeAllPermissionInfo(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            permissionInfo.remove(appId);
        }
    }
}
