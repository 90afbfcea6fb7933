package com.alipay.android.msp.framework.statistics.value;

/** The end codes of a cashier business in its result field. */
public final class LogFieldEndCode {
    public static final int SUCCESS = 1000;
    public static final int FAILED = 2000;
    /** Neither paid nor failed, and no other end code was recorded. */
    public static final int OTHER = 3000;

    private LogFieldEndCode() {
    }
}
