package com.lorrezo.android.component.publish.h5plugin;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.lorrezo.android.component.BuildConfig;

/**
 * Joins the component bundle's publish plugin to the container (a metainfo row of the framework's
 * table): a page's "content.publish" call opens the publish panel over the page.
 */
public class PublishContentMetaInfo {

    public PublishContentMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BuildConfig.BUNDLE_NAME, PublishContentPlugin.class.getName(),
                "page", "content.publish"));
    }
}
