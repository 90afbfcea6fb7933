/*
 * Answers the H5 bridge action isRnAvailable by telling the page whether the tiny runtime can be
 * used. The static register() adds this plugin's config to the H5 service once. handleEvent then
 * checks that the tiny bundle exists and that TinyService can be found, and sends {"available":
 * true|false} back through the bridge context.
 */
package com.alipay.tinybootloader;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

public class TinyAvailablePluigin extends H5SimplePlugin {

    private Context activity;
    public static final String IS_RN_AVAILABLE = "isRnAvailable";
    /**
     * Set after the config has been added, so that repeated register() calls do not add it again.
     */
    private static boolean registered = false;

    /**
     * If the H5 service cannot be found, nothing is added and the flag stays false, so a later
     * call can try again.
     */
    public static void register() {
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        if (h5Service != null && !registered) {
            H5PluginConfig config = new H5PluginConfig("android-phone-mobilesdk-tinybootloader", TinyAvailablePluigin.class.getName(), "page", IS_RN_AVAILABLE);
            h5Service.addPluginConfig(config);
            registered = true;
            LoggerFactory.getTraceLogger().info("TinyBootloader", "TinyAvailablePluigin register");
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (event == null) {
            LoggerFactory.getTraceLogger().info("TinyBootloader", "event == null");
            return false;
        }
        // The page activity is stored for the DynamicReleaseApi lookup. onRelease clears it.
        activity = event.getActivity();
        if (IS_RN_AVAILABLE.equals(event.getAction())) {
            boolean available = false;
            try {
                available = DynamicReleaseApi.getInstance(activity).isBundleExist("android-phone-mobilesdk-tiny");
            } catch (Throwable t) {
                // A failing bundle check counts as available, which leaves the TinyService lookup
                // below to decide.
                available = true;
                LoggerFactory.getTraceLogger().warn("TinyBootloader", t);
            }
            if (available) {
                // The bundle being present is not enough: the result is true only when TinyService
                // is also found.
                Object tinyService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface("com.alipay.tiny.api.TinyService");
                if (tinyService == null) {
                    available = false;
                }
            }
            JSONObject json = new JSONObject();
            json.put("available", available);
            // Without a bridge context the result is computed but not sent.
            if (context != null) {
                context.sendBridgeResult(json);
                LoggerFactory.getTraceLogger().info("TinyBootloader", "sendRnAvailable " + available);
            }
        }

        // Returns true for every non-null event, including actions other than isRnAvailable.
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(IS_RN_AVAILABLE);
    }

    @Override
    public void onRelease() {
        activity = null;
    }
}
