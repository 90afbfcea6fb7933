package com.alipay.android.app.birdnest;

import com.alipay.android.app.birdnest.service.InjectJsPluginRunnable;
import com.alipay.android.app.birdnest.service.RegisterApplicationEngineRunnable;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * Joins the template container at start (a metainfo row of the framework's table): once the tab
 * launcher is up, its pipeline registers the template pages' script plugins and the "BNApp"
 * application engine.
 */
public class BirdNestMetaInfo {

    public BirdNestMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        if (context == null) {
            return;
        }
        context.getPipelineByName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED")
                .addTask(new InjectJsPluginRunnable(), "InjectJsPluginRunnable");
        context.getPipelineByName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED")
                .addTask(new RegisterApplicationEngineRunnable(), "RegisterApplicationEngineRunnable");
    }
}
