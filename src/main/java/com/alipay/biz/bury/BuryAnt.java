package com.alipay.biz.bury;

/**
 * The scan screen's mark for its records: made when the screen is created, its signature (the
 * time, in ms, it was made) goes into the device-state record of that screen.
 */
public class BuryAnt {
    public long signature;

    public BuryAnt() {
        this.signature = System.currentTimeMillis();
    }
}
