/*
 * Counter for one-byte sequence numbers, backed by an AtomicInteger.
 */
package com.alipay.android.phone.wear.ble;

import java.util.concurrent.atomic.AtomicInteger;

class BLESeq {

    private final AtomicInteger seq = new AtomicInteger(0);

    public BLESeq() {}

    public BLESeq(int seq) {
        this.seq.set(seq);
    }

    /**
     * Returns the current value, then advances; after 255 it returns 0 and resumes at 1.
     */
    public int next() {
        int nextVal = seq.getAndIncrement();
        //序列号限制在一个字节内，超过255后从0重新开始
        if (nextVal > 255) {
            nextVal = 0;
            seq.set(1);
        }
        return nextVal;
    }
}
