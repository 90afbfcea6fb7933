package com.alipay.android.msp.framework.statistics.container;

import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;
import com.alipay.android.msp.framework.statistics.logfield.LogField;

import java.util.ArrayList;
import java.util.List;

/** Holds the repeated fields of one id, written in the order they were added. */
public class LogArrayFieldContainer extends AbstractLogFieldContainer {
    private final List<LogField> fields = new ArrayList<LogField>();

    public LogArrayFieldContainer(int position) {
        super(position);
    }

    @Override
    public synchronized void add(LogField field) {
        fields.add(field);
    }

    @Override
    public synchronized String format() {
        if (fields.isEmpty()) {
            return LogField.EMPTY_VALUE;
        }
        StringBuilder builder = new StringBuilder(StatisticConstants.LOG_PREFIX[1]);
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                builder.append(StatisticConstants.FIELD_SEPARATOR[1]);
            }
            builder.append(formatField(fields.get(i)));
        }
        return builder.append(StatisticConstants.LOG_SUFFIX[1]).toString();
    }
}
