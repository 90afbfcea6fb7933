package com.alipay.android.phone.wear;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the wear bundle's H5 plugin (a metainfo row of the framework's table): the smart wear
 * pages' BLE messages, bracelet query, QR code and Wi-Fi list (SmartWearH5Plugin).
 */
public class WearMetaInfo {

    public WearMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BuildConfig.BUNDLE_NAME, SmartWearH5Plugin.class.getName(),
                "page", "smartWearSendMsg"));
    }
}
