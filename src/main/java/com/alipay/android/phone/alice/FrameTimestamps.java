package com.alipay.android.phone.alice;

/**
 * Times (ms) of the latest frame: when the draw was requested, when it started and ended.
 */
final class FrameTimestamps {
    static volatile long sendTime;
    static volatile long drawStart;
    static volatile long drawEnd;

    private FrameTimestamps() {
    }
}
