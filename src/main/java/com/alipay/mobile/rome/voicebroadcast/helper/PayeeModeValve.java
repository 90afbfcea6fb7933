/*
 * Registers PayeeModePlugin with the H5 service as a page-scoped plugin whose events are every
 * name in PayeeModePlugin.API_LIST. If any step throws, the error is logged and payee mode is
 * turned off.
 */
package com.alipay.mobile.rome.voicebroadcast.helper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.rome.voicebroadcast.util.Keep;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;

public class PayeeModeValve implements Keep, Runnable {
    final static String TAG = "PayeeModeValve";

    final static String BUNDLE_NAME = "android-phone-wallet-voicebroadcast";


    @Override
    public void run() {
        try {
            final H5PluginConfig config = new H5PluginConfig();

            config.bundleName = BUNDLE_NAME;
            config.className = PayeeModePlugin.class.getName();
            config.scope = "page";
            StringBuilder sb = new StringBuilder();
            // Joins the names with a separator after each one, so two names a and b give "a|b|".
            for (String api : PayeeModePlugin.API_LIST) {
                sb.append(api).append('|');
            }
            config.setEvents(sb.toString());

            H5Service h5Service = (H5Service) AppEnv.getService(H5Service.class.getName());
            // Without the service, nothing is registered and payee mode is left unchanged.
            if (h5Service != null) {
                h5Service.addPluginConfig(config);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            // Catches everything, so a failure while turning payee mode off cannot escape run.
            try {
                PayeeModeController.setPayeeMode(false);
            } catch (Throwable ignored) {
            }
        }
    }
}
