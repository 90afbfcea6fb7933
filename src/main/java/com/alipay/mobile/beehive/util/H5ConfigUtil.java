package com.alipay.mobile.beehive.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/** Registers H5 plugins with the H5 service. */
public class H5ConfigUtil {
    private static final String TAG = "H5ConfigUtil";

    /**
     * Adds a plugin config (bundle name, plugin class name, scope such as "page", events joined by
     * "|"). Returns false when the H5 service is not there.
     */
    public static boolean addConfig(String bundleName, String className, String scope, String events) {
        H5Service h5Service = null;
        try {
            h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(H5Service.class.getName());
        } catch (RuntimeException e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
        if (h5Service == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "addConfig: no H5Service for " + className);
            return false;
        }
        h5Service.addPluginConfig(new H5PluginConfig(bundleName, className, scope, events));
        return true;
    }
}
