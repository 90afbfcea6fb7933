package com.alipay.tinybootloader;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.IApplicationEngine;
import com.alipay.mobile.framework.app.MicroApplication;

/**
 * TinyBundleRegistry must run here before launches, which fall back while it is unregistered.
 * Registers the "tinyApp" engine (the engine type the app center gives tiny apps): each start of
 * a tiny app gets a new TinyBootloadApplication.
 */
public class TinyBootloadPipeline implements Runnable {

    @Override
    public void run() {
        TinyConfig.syncConfig();
        TinyAvailablePluigin.register();
        TinyBundleRegistry.register();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerApplicationEngine("tinyApp",
                new IApplicationEngine() {
                    @Override
                    public MicroApplication createApplication() {
                        return new TinyBootloadApplication();
                    }
                });
    }
}
