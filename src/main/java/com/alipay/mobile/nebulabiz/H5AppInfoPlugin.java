/*
 * Answers the getAppInfo bridge action with display data for an app id: name, slogan, description,
 * icon URL, version and, when available, a package nickname. The lookup runs on the URGENT
 * executor, so handleEvent returns true at once and the result is delivered later through the
 * bridge context. An open-platform App record is preferred, with its fields chosen by the optional
 * stageCode. When there is no such record, the H5AppProvider's AppInfo is used, and if that also
 * fails the page gets an error object as a normal result. getVersion decides which version string
 * the App path reports.
 */
package com.alipay.mobile.nebulabiz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

/**
 * h5获取应用信息的插件**/

public class H5AppInfoPlugin extends H5SimplePlugin {
    private String GET_APP_INFO = "getAppInfo";

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        JSONObject param = event.getParam();
        if (TextUtils.equals(action, GET_APP_INFO)) {
            final String appId = H5Utils.getString(param, "appId");
            // stageCode may be absent; it is only passed on to the App getters.
            final String stageCode = H5Utils.getString(param, "stageCode");
            // A missing or empty appId is rejected synchronously, before any background work is
            // queued.
            if (TextUtils.isEmpty(appId)) {
                context.sendError(event, H5Event.Error.INVALID_PARAM);
            } else {
                H5Utils.getExecutor("URGENT").execute(new Runnable() {
                    @Override
                    public void run() {
                        App openPlatApp = NebulaBiz.getOpenPlatApp(appId);
                        // No open-platform record: fall back to the provider's AppInfo, whose
                        // fields map one to one onto the result keys, with app_dsec becoming desc.
                        if (openPlatApp == null) {
                            H5AppProvider h5AppProvider = H5Utils.getProvider(H5AppProvider.class.getName());
                            if (h5AppProvider != null) {
                                AppInfo appInfo = h5AppProvider.getAppInfo(appId);
                                if (appInfo != null) {
                                    JSONObject app = new JSONObject();
                                    app.put("name", appInfo.name);
                                    app.put("slogan", appInfo.slogan);
                                    app.put("desc", appInfo.app_dsec);
                                    app.put("iconUrl", appInfo.icon_url);
                                    app.put("version", appInfo.version);
                                    if (h5AppProvider != null) {
                                        // The nickname lookup uses the version just reported, so
                                        // the name and the nickname refer to the same package.
                                        String nick = h5AppProvider.getPackageNick(appId, appInfo.version);
                                        if (!TextUtils.isEmpty(nick)) {
                                            app.put("package_nick", nick);
                                        }
                                    }
                                    context.sendBridgeResult(app);
                                    // Returning here skips the error object below, which is
                                    // reached only when the provider or its AppInfo is missing.
                                    return;
                                }
                            }
                            JSONObject result = new JSONObject();
                            // Failure is sent as an ordinary bridge result with error "2" and a
                            // localized message, so the page must inspect the error key rather
                            // than expect a bridge error.
                            result.put("error", "2");
                            result.put("message",NebulaBiz.getResources().getString(R.string.h5_error_getAppInfo));
                            context.sendBridgeResult(result);
                        } else {
                            JSONObject app = new JSONObject();
                            app.put("name", openPlatApp.getName(stageCode));
                            app.put("slogan", openPlatApp.getSlogan(stageCode));
                            app.put("desc", openPlatApp.getDesc(stageCode));
                            app.put("iconUrl", openPlatApp.getIconUrl(stageCode));
                            // The version may come from the Nebula provider instead of the App
                            // record; see getVersion.
                            String version = getVersion(appId, openPlatApp);
                            app.put("version", version);
                            H5AppProvider h5AppProvider = H5Utils.getProvider(H5AppProvider.class.getName());
                            if (h5AppProvider != null) {
                                String nick = h5AppProvider.getPackageNick(appId, version);
                                if (!TextUtils.isEmpty(nick)) {
                                    app.put("package_nick", nick);
                                }
                            }
                            context.sendBridgeResult(app);
                        }
                    }
                });
            }
            return true;
        }
        // Unmatched actions return false directly instead of going to the base class.
        return false;
    }

    /**
     * Returns the provider's version when appId is a Nebula app and that version is non-empty and
     * contains no "*"; otherwise it returns the App's own version. For example, a provider version
     * "1.2.3" is returned as is, while "1.2.*" falls back to app.getVersion().
     */
    public static String getVersion(String appId, App app) {
        // 获取Nebula小程序版本
        H5AppProvider h5AppProvider = H5Utils.getProvider(H5AppProvider.class.getName());
        String version = "";
        if (h5AppProvider != null && h5AppProvider.isNebulaApp(appId)) {
            version = h5AppProvider.getVersion(appId);
            if (!TextUtils.isEmpty(version) && !version.contains("*")) {
                return version;
            }
        }

        return app.getVersion();
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(GET_APP_INFO);
    }

}
