package com.alipay.android.fortune.service;

import com.alipay.android.fortune.service.asset.AssetUnityCachePlugin;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the wealth services' H5 plugin with the container (a metainfo row of the framework's
 * table): pages read the cached asset overview and whether amounts are hidden.
 */
public class FortuneServiceMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-fortuneservice";

    public FortuneServiceMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, AssetUnityCachePlugin.class.getName(), "page",
                AssetUnityCachePlugin.GET_ASSET_CACHE + "|" + AssetUnityCachePlugin.GET_ASSET_HIDDEN));
    }
}
