package com.alipay.mobile.citycard.action.base;

/**
 * What a BizAction run gave: its data, or the result code and message of the failure
 * (BizException's, or "UNKNOWN" for any other exception). No result code means success.
 */
public class ActionResult<T> {
    public T data;
    public String resultCode;
    public String message;

    public final boolean isSuccess() {
        return resultCode == null || "SUCCESS".equalsIgnoreCase(resultCode);
    }

    /** A definite failure; "UNKNOWN" (the outcome is not known) is neither success nor failure. */
    public final boolean isFailed() {
        return !isSuccess() && !"UNKNOWN".equalsIgnoreCase(resultCode);
    }
}
