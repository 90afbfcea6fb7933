/*
 * Detector states, each with an int code that setState sends to JS; every error state is negative,
 * so setMarkers and removeMarkers accept all of them through one comparison with FAILED.
 */
package com.alipay.mobile.webar;

/**
 * 识别时的状态
 */
public enum MarkerDetectorImpl$STATE_TYPE {
    REGONIZE_ERROR(-8),
    CLASSIFY_ERROR(-7),
    MARKER_OUTOF_RANGE(-6),
    MARKER_NOT_SUPPORT(-5),
    TRACK_NOT_SUPPORT(-4),
    REGONIZE_NOT_SUPPORT(-3),
    UNINTINALIZED(-2),
    FAILED(-1),
    INITINALIZED(0),
    LAODING(1),
    READY(2),
    ANALYSING(3),
    TRACKING(4),
    FINALIZED(5);

    private final int value;

    private MarkerDetectorImpl$STATE_TYPE(int n) {
        value = n;
    }

    public final int getValue() {
        return value;
    }
}
