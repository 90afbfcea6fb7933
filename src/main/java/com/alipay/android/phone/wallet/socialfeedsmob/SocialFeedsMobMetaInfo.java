package com.alipay.android.phone.wallet.socialfeedsmob;

import com.alipay.android.phone.wallet.socialfeedsmob.plugin.SocialPublishFeedNebulaPlugin;
import com.alipay.android.phone.wallet.socialfeedsmob.plugin.SocialPublishProcessPlugin;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the social feeds bundle's H5 plugin (a metainfo row of the framework's table): the
 * publishing progress of a feed.
 */
public class SocialFeedsMobMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-socialfeedsmob";

    public SocialFeedsMobMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, SocialPublishProcessPlugin.class.getName(), "page",
                "socialPublishProcess"));
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, SocialPublishFeedNebulaPlugin.class.getName(), "page",
                "SocialPublishFeedNebulaPlugin.publishFeedJsApi"));
    }
}
