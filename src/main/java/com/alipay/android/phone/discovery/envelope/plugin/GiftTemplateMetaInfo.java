package com.alipay.android.phone.discovery.envelope.plugin;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the red envelope bundle's H5 plugin (a metainfo row of the framework's table): a page's
 * uploadTemplateResources call (a template image cut into its pieces and uploaded) and its
 * h5PageClosed call go to GiftTemplateH5Plugin.
 */
public class GiftTemplateMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-redenvelope";

    public GiftTemplateMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, GiftTemplateH5Plugin.class.getName(), "page",
                "uploadTemplateResources|h5PageClosed"));
    }
}
