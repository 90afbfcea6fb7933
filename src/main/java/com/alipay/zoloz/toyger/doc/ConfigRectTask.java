package com.alipay.zoloz.toyger.doc;

import android.graphics.Rect;

import com.alipay.zoloz.toyger.ToygerBaseService;
import com.alipay.zoloz.toyger.algorithm.Toyger;

/** Hands the algorithm config, the document frame (in image pixels) and the quarter turns to the engine. */
final class ConfigRectTask implements Runnable {
    private final ToygerDocService service;
    private final String algorithmConfig;
    private final int rotateTimes;
    private final Rect rect;
    private final ToygerBaseService callback;

    ConfigRectTask(ToygerDocService service, String algorithmConfig, int rotateTimes, Rect rect,
                   ToygerBaseService callback) {
        this.service = service;
        this.algorithmConfig = algorithmConfig;
        this.rotateTimes = rotateTimes;
        this.rect = rect;
        this.callback = callback;
    }

    @Override
    public void run() {
        Toyger.configRect(algorithmConfig, rect, rotateTimes, callback);
    }
}
