package com.mediatek.pps;

import android.content.Context;

/**
 * Stand-in for the chip vendor's performance SDK (boosts CPU, GPU and I/O for a while on request).
 * No device here has it: init answers that the SDK is not available (non-zero), and a request
 * gets a token that boosts nothing.
 */
public final class PPS {

    /** init's answer: the SDK is not on this device. */
    public static final int ERROR_NOT_SUPPORTED = -1;

    private static int sNextToken;

    private PPS() {
    }

    public static int init(Context context, boolean forceInit) {
        return ERROR_NOT_SUPPORTED;
    }

    public static void recycle() {
    }

    public static synchronized String requireResource(Object resource) {
        return "pps-" + (++sNextToken);
    }

    public static void releaseResource(String token) {
    }
}
