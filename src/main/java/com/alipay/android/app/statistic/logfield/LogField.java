package com.alipay.android.app.statistic.logfield;

/**
 * One field of the old cashier's statistic log.
 */
public abstract class LogField {

    /** The field as it is written to the log. */
    public abstract String format();
}
