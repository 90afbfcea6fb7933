package com.alipay.android.phone.wallet.buscode.jsapi;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the bus code bundle's H5 plugin (a metainfo row of the framework's table): the data query
 * of the bus code mini-programs.
 */
public class BusCodeJsApiMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-buscode";

    public BusCodeJsApiMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, TinyAppJsApiPlugin.class.getName(), "page",
                "buscode_query_data_for_applet"));
    }
}
