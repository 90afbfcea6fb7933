/*
 * Holds two integer error codes, named network and unknown.
 */
package com.alipay.mobile.beehive.video.base;

public class ErrorCode {
    public static final int ERROR_NETWORK = 1002;
    public static final int ERROR_UNKNOWN = 1001;
}
