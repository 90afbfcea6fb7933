package com.alipay.zoloz.toyger.doc;

import com.alipay.zoloz.toyger.algorithm.Toyger;

/** Clears the engine's scan so the next frames start a new one. */
final class ResetTask implements Runnable {
    private final ToygerDocService service;

    ResetTask(ToygerDocService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Toyger.reset();
    }
}
