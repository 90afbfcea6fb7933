/*
 * Builds page-scoped plugin configurations, each naming a plugin class and the single event it
 * handles, and adds them to the H5 service. The service is looked up through the launcher's
 * micro-application context.
 */
package com.alipay.android.phone.wallet.o2ointl.h5;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

public class O2oIntlH5PluginUtils {

    public static final String bundleName = "android-phone-wallet-o2ointlhome";

    public static void registerIntlPlugins() {
        H5PluginConfig intlPluginConfig = new H5PluginConfig();
        intlPluginConfig.bundleName = bundleName;
        intlPluginConfig.scope = "page";
        intlPluginConfig.className = O2oIntlH5Plugin.class.getName();
        // This event name must match the action O2oIntlH5Plugin adds in onPrepare, or the
        // configuration points at an event the plugin ignores.
        intlPluginConfig.setEvents("getVoucherResult");

        registerPluginInternal(intlPluginConfig);
    }

    public static void registerPerformancePlugins() {
        H5PluginConfig performancePluginConfig = new H5PluginConfig();
        performancePluginConfig.bundleName = bundleName;
        performancePluginConfig.scope = "page";
        performancePluginConfig.className = O2oIntlPerformanceH5Plugin.class.getName();
        // Must match PERFORMANCE_MONITOR in O2oIntlPerformanceH5Plugin.
        performancePluginConfig.setEvents("performanceMonitor");

        registerPluginInternal(performancePluginConfig);
    }

    /**
     * When the service lookup returns null, the configuration is dropped without any log or error.
     */
    public static void registerPluginInternal(H5PluginConfig h5PluginConfig) {
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            h5Service.addPluginConfig(h5PluginConfig);
        }
    }
}
