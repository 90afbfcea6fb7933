package com.alipay.mobile.nebulabiz.serviceworker;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * Joins the container's start work at start (a metainfo row of the framework's table): once the
 * tab launcher is up, H5ClientStartedSyncPipeline registers the container's sync receivers (the app
 * center's channels, the service worker's, the debug ones) and its local receivers.
 */
public class H5ClientStartedMetaInfo {

    public H5ClientStartedMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        if (context == null) {
            return;
        }
        context.getPipelineByName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED")
                .addTask(new H5ClientStartedSyncPipeline(), "H5ClientStartedSyncPipeline");
    }
}
