package com.alipay.android.phone.falcon;

import com.alipay.android.phone.falcon.aiinterface.FalconAIH5Plugin;
import com.alipay.android.phone.falcon.cardmanager.FalconCardH5Plugin;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the recognition bundle's H5 plugins (a metainfo row of the framework's table): the
 * pages' picture recognition (FalconAIRec) and its correction (FalconAIModify), and the card
 * scan (Falcon.CardManager).
 */
public class FalconMetaInfo {

    static final String BUNDLE_NAME = "android-phone-mobilecommon-falcon";

    public FalconMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, FalconAIH5Plugin.class.getName(), "page",
                "FalconAIRec|FalconAIModify"));
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, FalconCardH5Plugin.class.getName(), "page",
                "Falcon.CardManager"));
    }
}
