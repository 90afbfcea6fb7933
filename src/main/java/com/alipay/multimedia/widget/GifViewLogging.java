package com.alipay.multimedia.widget;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * What one GIF view did with one file, from its init to its stop: the file and its size, init
 * and first-bitmap times, the init state, decode counts and times, pauses, and whether the
 * animation stopped itself. {@link #submitRemote()} writes it to the log once.
 */
class GifViewLogging {
    private static final String TAG = "GifViewLogging";

    private long allInitStart;
    private long allInitCost;
    private long initStart;
    private long initCost;
    private String path;
    private long fileSize;
    private int width;
    private int height;
    private int initState;
    private String initMessage;
    private long initBitmapCost;
    private boolean reuseBitmap;
    private int decodeCount;
    private long decodeTimeTotal;
    private int decodeErrors;
    private int lastDecodeState;
    private int pauseCount;
    private boolean autoStopped;
    private boolean submitted;

    /** Marks the start ({@code true}) or the end of the whole init. */
    void recordAllInit(boolean start) {
        if (start) {
            allInitStart = System.currentTimeMillis();
        } else {
            allInitCost = System.currentTimeMillis() - allInitStart;
        }
    }

    /** Marks the start ({@code true}) or the end of the decoder's init. */
    void recordInit(boolean start) {
        if (start) {
            initStart = System.currentTimeMillis();
        } else {
            initCost = System.currentTimeMillis() - initStart;
        }
    }

    void recordPath(Context context, String path) {
        this.path = path;
        this.fileSize = path == null ? 0 : new java.io.File(path).length();
    }

    void recordResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void recordInitState(int state) {
        recordInitState(state, null);
    }

    void recordInitState(int state, String message) {
        this.initState = state;
        this.initMessage = message;
    }

    void recordInitBitmap(long cost, boolean reuse) {
        this.initBitmapCost = cost;
        this.reuseBitmap = reuse;
    }

    void recordDecodeState(int state) {
        lastDecodeState = state;
        if (state != 0) {
            decodeErrors++;
        }
    }

    void recordDecode(int decodeTime, int delay, int frameIndex) {
        decodeCount++;
        decodeTimeTotal += decodeTime;
    }

    void recordAutoStopAnimation() {
        autoStopped = true;
    }

    void recordPause() {
        pauseCount++;
    }

    /** Writes the record to the log; a record is written once. */
    void submitRemote() {
        if (submitted) {
            return;
        }
        submitted = true;
        LoggerFactory.getTraceLogger().info(TAG, "gif path=" + path + ", size=" + fileSize + ", " + width + "x" + height
                + ", allInit=" + allInitCost + "ms, init=" + initCost + "ms, initState=" + initState
                + (initMessage == null ? "" : " (" + initMessage + ")") + ", initBitmap=" + initBitmapCost
                + "ms, reuse=" + reuseBitmap + ", decodes=" + decodeCount + ", decodeAvg="
                + (decodeCount == 0 ? 0 : decodeTimeTotal / decodeCount) + "ms, decodeErrors=" + decodeErrors
                + ", lastDecodeState=" + lastDecodeState + ", pauses=" + pauseCount + ", autoStopped=" + autoStopped);
    }
}
