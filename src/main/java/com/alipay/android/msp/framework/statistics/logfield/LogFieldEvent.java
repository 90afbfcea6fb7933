package com.alipay.android.msp.framework.statistics.logfield;

/** One event of a trade: its type, its name and a value; a record holds many. */
public class LogFieldEvent extends LogField {
    private final String type;
    private final String name;
    private final String value;

    public LogFieldEvent(String type, String name, String value) {
        super("event");
        this.repeatable = true;
        this.type = type;
        this.name = name;
        this.value = value;
    }

    @Override
    public final String format() {
        return formatFields(type, name, value);
    }

    @Override
    public final String getPrefix() {
        return "";
    }
}
