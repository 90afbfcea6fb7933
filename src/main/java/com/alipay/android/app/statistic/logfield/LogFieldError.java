package com.alipay.android.app.statistic.logfield;

/**
 * An error of the old cashier's statistic log: its type, its code and what tells of it.
 */
public class LogFieldError extends LogField {

    private final String type;
    private final String code;
    private final String message;

    public LogFieldError(String type, String code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    @Override
    public String format() {
        return "(" + type + "," + code + "," + message + ")";
    }
}
