package com.alipay.zoloz.toyger.doc;

import com.alipay.zoloz.toyger.algorithm.Toyger;

import java.util.concurrent.Semaphore;

/** Frees the engine and the service's frame buffer, then gives back the permit release() waits on. */
final class ReleaseTask implements Runnable {
    private final ToygerDocService service;
    private final Semaphore semaphore;

    ReleaseTask(ToygerDocService service, Semaphore semaphore) {
        this.service = service;
        this.semaphore = semaphore;
    }

    @Override
    public void run() {
        Toyger.release();
        service.rgbImagebuffer = null;
        semaphore.release();
    }
}
