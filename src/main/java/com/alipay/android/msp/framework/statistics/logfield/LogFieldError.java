package com.alipay.android.msp.framework.statistics.logfield;

/** One error of a trade: its type ("ex", "de", "ui" ...), its code and what tells of it. */
public class LogFieldError extends LogField {
    private final String type;
    private final String code;
    private final String message;

    public LogFieldError(String type, String code, String message) {
        super("error");
        this.repeatable = true;
        this.type = type;
        this.code = code;
        this.message = message;
    }

    @Override
    public final String format() {
        return formatFields(type, code, message);
    }

    @Override
    public final String getPrefix() {
        return "";
    }
}
