package com.alipay.mobile.security.faceauth;

/**
 * How a face capture ended, as its behaviour log says (invtp): normally, by timeout, by failure,
 * interrupted by the user, or as a monitoring sample.
 */
public enum InvokeType {
    NORMAL,
    TIMEOUT,
    FAIL,
    INTERRUPT,
    MONITOR
}
