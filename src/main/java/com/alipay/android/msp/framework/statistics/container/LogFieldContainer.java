package com.alipay.android.msp.framework.statistics.container;

import com.alipay.android.msp.framework.statistics.logfield.LogField;

/** Holds one field: a later add replaces it. */
public class LogFieldContainer extends AbstractLogFieldContainer {
    private LogField field;

    public LogFieldContainer(int position) {
        super(position);
    }

    @Override
    public void add(LogField field) {
        this.field = field;
    }

    @Override
    public String format() {
        return field == null ? LogField.EMPTY_VALUE : formatField(field);
    }
}
