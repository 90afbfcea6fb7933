package com.alipay.android.phone.wallet.o2ointl;

import com.alipay.android.phone.wallet.o2ointl.h5.O2oIntlH5PluginUtils;
import com.alipay.android.phone.wallet.o2ointl.h5.TravelMustH5Plugin;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the overseas bundle's H5 plugins that no page registers itself (a metainfo row of the
 * framework's table): the search hit word of the travel pages and the pages' performance probes
 * (performanceMonitor).
 */
public class O2oIntlMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-o2ointlhome";

    public O2oIntlMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, TravelMustH5Plugin.class.getName(), "page",
                "onGetIntlSearchHitWord"));
        O2oIntlH5PluginUtils.registerPerformancePlugins();
    }
}
