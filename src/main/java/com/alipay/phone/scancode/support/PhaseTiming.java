package com.alipay.phone.scancode.support;

/**
 * Mutable holder for one phase. Times are System.currentTimeMillis values, except after submit,
 * where start is 0 and end holds the duration.
 */
public final class PhaseTiming {
    /** start time of the phase */
    long startTime;
    /** end time of the phase */
    long endTime;
    /** times passed with the last start or end call */
    long[] extras;

    PhaseTiming() {}
}
