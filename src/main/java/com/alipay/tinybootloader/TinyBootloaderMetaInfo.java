package com.alipay.tinybootloader;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * Joins the tiny-app boot loader at start (a metainfo row of the framework's table): its
 * pipeline (the config, the "isRnAvailable" H5 plugin, the tiny bundle's registry, the "tinyApp"
 * engine) runs once the tab launcher is up, before tiny apps are launched.
 */
public class TinyBootloaderMetaInfo {

    public TinyBootloaderMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        if (context == null) {
            return;
        }
        context.getPipelineByName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED")
                .addTask(new TinyBootloadPipeline(), "TinyBootloadPipeline");
    }
}
