package com.alipay.android.phone.wallet.goldword;

import com.alipay.android.phone.wallet.goldword.api.BatchBitmapGenerator;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the gold word bundle's H5 plugin (a metainfo row of the framework's table): the batch
 * bitmap generator of the word pages.
 */
public class GoldWordMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-goldword";

    public GoldWordMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, BatchBitmapGenerator.class.getName(), "page",
                "gwGenerateBitmaps"));
    }
}
