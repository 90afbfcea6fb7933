package com.alipay.mobile.nebulabiz.serviceworker;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.IApplicationEngine;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.nebulacore.wallet.H5Application;

/**
 * Joins the container's start work at start (a metainfo row of the framework's table): once the
 * tab launcher is up, H5ClientStartedSyncPipeline registers the container's sync receivers (the app
 * center's channels, the service worker's, the debug ones) and its local receivers. It registers
 * the "H5App" engine (the engine type the app center gives web apps): each start of such an app
 * gets a new H5Application.
 */
public class H5ClientStartedMetaInfo {

    public H5ClientStartedMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        if (context == null) {
            return;
        }
        context.registerApplicationEngine("H5App", new IApplicationEngine() {
            @Override
            public MicroApplication createApplication() {
                return new H5Application();
            }
        });
        context.getPipelineByName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED")
                .addTask(new H5ClientStartedSyncPipeline(), "H5ClientStartedSyncPipeline");
    }
}
