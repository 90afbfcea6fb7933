/*
 * Intercepts exitSession events and may also close the session of a paired parent app before the
 * original exit goes ahead. A mini service opened from a "debug" source first drops its remote
 * debug connection if one is open for its appId. It then exits the parent named in its own page
 * params. Any other page, or a debug mini service with no parentAppId, falls through to a config
 * lookup keyed by appId. exitOtherSession marks the current page's params and sends exitSession to
 * the top page of the parent's session. interceptEvent returns the superclass result, so the
 * intercepted exit continues as normal.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.h5plugin.TinyAppMiniServicePlugin;
import com.alipay.mobile.tinyappcommon.remotedebug.TinyAppRemoteDebugInterceptorImpl;
import com.alipay.mobile.tinyappservice.settings.AppConfig;

/**
 * 拦截exitSession事件，退出其配对的应用会话
 */
public class TinyAppExitSessionInterceptPlugin extends H5SimplePlugin{

    private static final String TAG = TinyAppExitSessionInterceptPlugin.class.getSimpleName();

    /**
     * Picks at most one parent app to exit, trying the debug mini-service route first and then the
     * configured pairing; every early return leaves the original exit untouched.
     */
    private void beforeExitSession(H5Event event) {
        // Taken before any lookup so the cost logged in exitOtherSession covers the whole path.
        long currentTimeMillis = System.currentTimeMillis();
        H5Page h5Page = event.getH5page();
        if (h5Page == null) {
            return;
        }

        Bundle params = h5Page.getParams();
        String appId = H5Utils.getString(params, "appId");
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // Both must hold: the page is a mini service and nbsource equals "debug" ignoring case;
        // otherwise only the config route is tried.
        if (TinyAppMiniServicePlugin.appIsMiniService(h5Page)
                && "debug".equalsIgnoreCase(H5Utils.getString(params, "nbsource"))) {
            // 小程序内提供者处于调试状体，则直接退出远程调试连接
            H5Log.d(TAG, "beforeExitSession...isMiniServiceInDebug");
            // Debug mode is left only when a connection exists for this appId; the parent exit
            // below runs either way.
            if (TinyappUtils.isRemoteDebugConnected(appId)) {
                H5Log.d(TAG, "beforeExitSession...exitRemoteDebug");
                TinyAppRemoteDebugInterceptorImpl.getInstance().exitDebugMode();
            }

            // 存在父应用时，退出父应用的会话
            String parentAppId = H5Utils.getString(params, "parentAppId");
            // The return skips the config route once the parent is known; an empty parentAppId
            // drops through to the config lookup instead.
            if (!TextUtils.isEmpty(parentAppId)) {
                exitOtherSession(parentAppId, params, currentTimeMillis);
                return;
            }
        }

        // 查看配置中当前小程序配对的应用，退出其会话
        JSONObject map = AppConfig.getInstance().exitAppPairConfig;
        // Any one of these stops the config route: no pairing config, onlyOptionMenu not "yes"
        // ignoring case, or canTransferH5ToTiny false for this appId.
        if (map == null || !"yes".equalsIgnoreCase(H5Utils.getString(params, "onlyOptionMenu"))
                || !H5Utils.canTransferH5ToTiny(appId)) {
            return;
        }

        // The config maps the exiting appId to the app to close, e.g. {"A":"B"} means exiting A
        // also exits B's session; no entry means nothing more happens.
        String parentAppId = map.getString(appId);
        if (TextUtils.isEmpty(parentAppId)) {
            return;
        }

        exitOtherSession(parentAppId, params, currentTimeMillis);
    }

    /**
     * Finds the live session of parentAppId and sends exitSession to its top page; a missing
     * service, session or top page ends the call without doing anything.
     */
    private void exitOtherSession(String parentAppId, Bundle params, long currentTimeMillis) {
        H5Service h5Service = H5ServiceUtils.getH5Service();
        if (h5Service == null) {
            return;
        }

        H5Session h5Session = h5Service.getSessionByAppId(parentAppId);
        if (h5Session == null) {
            H5Log.d(TAG, "beforeExitSession...h5Session is null");
            return;
        }

        H5Page topPage = h5Session.getTopPage();
        if (topPage == null) {
            return;
        }

        // The flag goes into the exiting page's own params Bundle, passed in by the caller, not
        // into the parent's page.
        if (params != null) {
            params.putString("exitAppPair", "yes");
        }

        // The event carries no params; the log then reports the elapsed milliseconds since
        // beforeExitSession started.
        topPage.sendEvent("exitSession", null);
        H5Log.d(TAG, "beforeExitSession...cost: " + (System.currentTimeMillis() - currentTimeMillis));
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Other actions that reach this interceptor pass straight to the superclass.
        if ("exitSession".equals(event.getAction())) {
            beforeExitSession(event);
        }
        // The pairing work has no effect on this return value, so the intercepted exitSession is
        // not consumed here.
        return super.interceptEvent(event, bridgeContext);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Without this registration interceptEvent would never see exitSession.
        filter.addAction("exitSession");
    }
}
