/*
 * Handles the H5 bridge action RESTART_TINY_APP by stopping the lite process that belongs to the
 * given appId and then starting that app again through the launcher's micro-application context.
 * It answers the bridge with success or an error. onPrepare registers the action on the filter,
 * and handleEvent acts on it. Each method first offers the call to PatchProxy and skips its own
 * body when the proxy result is marked supported.
 */
package com.alipay.mobile.nebulabiz;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * App 相关接口插件
 */
public class H5TinyAppPlugin extends H5SimplePlugin {
    private static final String TAG = "H5AppPlugin";
    /**
     * Passed to every PatchProxy.proxy call in this class. When that call reports isSupported, the
     * method returns the proxy's result, or simply returns if it is void.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        PatchProxyResult proxy = PatchProxy
            .proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        String action = event.getAction();
        // Only RESTART_TINY_APP is handled, yet every action returns true. An empty appId gets an
        // invalid-param error.
        if (H5Plugin.CommonEvents.RESTART_TINY_APP.equals(action)) {
            // TextUtils.isEmpty treats null and "" alike, so a missing or blank appId goes to the
            // INVALID_PARAM branch.
            String appId = H5Utils.getString(event.getParam(), "appId");
            if (!TextUtils.isEmpty(appId)) {
                // The process is stopped before startApp so that the app launches fresh. If either
                // call throws, the error is logged and an error is sent.
                try {
                    //先杀死进程，确保不在内存中
                    LiteProcessApi.stopLiteProcessByAppIdInServer(appId);
                    //重启小程序
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, null);
                    // Success is sent only after both calls return without throwing.
                    context.sendSuccess();
                } catch (Throwable throwable) {
                    H5Log.e(TAG, throwable);
                    context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                }
            } else {
                context.sendError(event, H5Event.Error.INVALID_PARAM);
            }
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // This is the single action that handleEvent acts on.
        filter.addAction(H5Plugin.CommonEvents.RESTART_TINY_APP);
    }
}
