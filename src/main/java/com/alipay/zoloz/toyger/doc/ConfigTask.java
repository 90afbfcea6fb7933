package com.alipay.zoloz.toyger.doc;

import com.alipay.zoloz.toyger.ToygerBaseService;
import com.alipay.zoloz.toyger.algorithm.Toyger;

/** Hands the algorithm config to the engine, with the service it reports to. */
final class ConfigTask implements Runnable {
    private final ToygerDocService service;
    private final String algorithmConfig;
    private final ToygerBaseService callback;

    ConfigTask(ToygerDocService service, String algorithmConfig, ToygerBaseService callback) {
        this.service = service;
        this.algorithmConfig = algorithmConfig;
        this.callback = callback;
    }

    @Override
    public void run() {
        Toyger.config(algorithmConfig, callback);
    }
}
