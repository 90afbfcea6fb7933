package com.alipay.mobile.h5container.service;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageCallback;
import com.alipay.mobile.h5container.api.H5PageCreateCallback;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5UcReadyCallBack;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobileappconfig.core.model.hybirdPB.PackInfoReq;

import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * The H5 container: opens web pages in the client's own screens or in views of other screens,
 * keeps the sessions of pages, and passes the pages' JS calls and the client's events to plugins.
 * It is the root node of the container's tree. Modules look it up from the framework by this
 * class's name.
 */
public abstract class H5Service extends ExternalService implements H5CoreNode {

    /**
     * Opens the page of the bundle's "url" in the container's own screen, for the app (the top
     * running app when null). False when there is nothing to open.
     */
    public abstract boolean startPage(MicroApplication app, H5Bundle bundle);

    /** As startPage: the screen of the web page, started from the app. */
    public abstract boolean startWebActivity(MicroApplication app, H5Bundle bundle);

    /** Creates a page in the given activity, its content view ready to be shown there. */
    public abstract H5Page createPage(Activity activity, H5Bundle bundle);

    public abstract void createPageAsync(Activity activity, H5Bundle bundle, H5PageReadyListener listener);

    public abstract void createPageAsync(Activity activity, H5Bundle bundle, H5PageCallback callback);

    public abstract void createPageAsync(Activity activity, H5Bundle bundle, H5PageCreateCallback callback);

    /** Declares a plugin that the container creates when one of its events first arrives. */
    public abstract boolean addPluginConfig(H5PluginConfig config);

    public abstract H5ProviderManager getProviderManager();

    public abstract H5Session getTopSession();

    /** The top page of the top session, or null. */
    public abstract H5Page getTopH5Page();

    /** The top page of a tiny app's session, else the top page. */
    public abstract H5Page getTopH5PageForTiny();

    public abstract Stack<H5Session> getSessions();

    public abstract H5Session getSessionByAppId(String appId);

    public abstract boolean sendEvent(com.alipay.mobile.h5container.api.H5Event event);

    /** Data that pages of the same site share for the life of the process. */
    public abstract String getSharedData(String key);

    public abstract void putSharedData(String key, String value);

    public abstract boolean permitLocation(String url);

    public abstract void initServicePlugin();

    /** Tells the callback whether the web engine is ready to show pages. */
    public abstract void ucIsReady(H5UcReadyCallBack callback);

    /** Hands a push message to the pages' service workers. */
    public abstract void sendServiceWorkerPushMessage(Map<String, String> message);

    public abstract void sendServiceWorkerPushMessage(Map<String, String> message, H5CallBack callback);

    /** Clears what the service worker of that app keeps; the callback gets the result. */
    public abstract void clearServiceWorkerSync(String appId, H5CallBack callback);

    /** The activities that show the container's pages in the lite processes (none here). */
    public abstract Class[] getProcessH5Activity();

    public abstract Class[] getProcessH5TransActivity();

    /** The container's remote debugging (its switches are released when a user logs in). */
    public abstract com.alipay.mobile.nebula.dev.H5BugMeManager getBugMeManager();

    /** The common-library callback list, which NebulaX adds to the app ids it always asks for. */
    public abstract com.alipay.mobile.nebula.appcenter.common.NebulaCommonManager getNebulaCommonManager();

    /**
     * The app center's request for the packages of these apps: the platform and, as the query,
     * each app with the version of it that is here ("*" when there is none).
     */
    public PackInfoReq generatePackInfoReq(List<String> appIds) {
        PackInfoReq req = new PackInfoReq();
        req.platform = "android";
        H5AppProvider provider = H5Utils.getProvider(H5AppProvider.class.getName());
        JSONObject query = new JSONObject();
        if (appIds != null) {
            for (String appId : appIds) {
                String version = provider == null ? null : provider.getVersion(appId);
                query.put(appId, TextUtils.isEmpty(version) ? "*" : version);
            }
        }
        req.query = query.toJSONString();
        return req;
    }

    /**
     * Takes the packages' info that the app center got with its apps. The container keeps no
     * package list of its own here (its app store is not part of the build), so it is logged.
     */
    public void savePackJson(String packJson) {
        H5Log.d("H5Service", "savePackJson " + (packJson == null ? 0 : packJson.length()));
    }
}
