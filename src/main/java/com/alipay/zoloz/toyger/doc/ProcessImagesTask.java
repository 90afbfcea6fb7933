package com.alipay.zoloz.toyger.doc;

import com.alipay.zoloz.toyger.algorithm.TGFrame;
import com.alipay.zoloz.toyger.algorithm.Toyger;

import java.util.List;

/** Runs the engine over the frames the service queued; the engine answers through the service. */
final class ProcessImagesTask implements Runnable {
    private final ToygerDocService service;
    private final List<TGFrame> frames;

    ProcessImagesTask(ToygerDocService service, List<TGFrame> frames) {
        this.service = service;
        this.frames = frames;
    }

    @Override
    public void run() {
        Toyger.processImage(frames);
    }
}
