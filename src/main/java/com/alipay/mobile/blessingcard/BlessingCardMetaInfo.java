package com.alipay.mobile.blessingcard;

import com.alipay.mobile.blessingcard.data.CardReceiveH5Plugin;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the blessing card bundle's H5 plugin (a metainfo row of the framework's table): a page's
 * showFuCard call, which opens the card-receive dialog of the blessing card service.
 */
public class BlessingCardMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-blessingcard";

    public BlessingCardMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, CardReceiveH5Plugin.class.getName(), "page",
                "AlipayNewYearNebulaPlugin.showFuCard"));
    }
}
