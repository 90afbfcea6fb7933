package com.alipay.tinybootloader;

/**
 * TinyBundleRegistry must run here before launches, which fall back while it is unregistered.
 */
public class TinyBootloadPipeline implements Runnable {

    @Override
    public void run() {
        TinyConfig.syncConfig();
        TinyAvailablePluigin.register();
        TinyBundleRegistry.register();
    }
}
