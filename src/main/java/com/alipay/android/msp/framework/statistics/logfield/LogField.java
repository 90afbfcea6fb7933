package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

import com.alipay.android.msp.framework.statistics.constants.StatisticConstants;

/**
 * One field of a statistic record: an id, its columns joined by {@link #formatFields}, and a
 * prefix put before them. A repeatable field goes into an array container, so a record can hold
 * many of it; any other field replaces the one of its id.
 */
public abstract class LogField {
    /** Written for a column without a value. */
    public static final String EMPTY_VALUE = "-";

    private final String id;
    protected boolean repeatable;

    public LogField(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    public final boolean isArrayField() {
        return repeatable;
    }

    /** Where the field stands among the fields of its container (0 for a field kept once). */
    public int getOrder() {
        return 0;
    }

    /** The field's columns, without its prefix. */
    public abstract String format();

    public abstract String getPrefix();

    /** The value, or "-" when it is empty. */
    protected static String getValue(String value) {
        return TextUtils.isEmpty(value) ? EMPTY_VALUE : value;
    }

    /**
     * The value as one column: "-" when empty, and the marks of the log line (brackets and
     * separators) taken out, so that a value can't split the record.
     */
    protected static String formatValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return EMPTY_VALUE;
        }
        String result = value;
        for (String[] marks : new String[][]{StatisticConstants.LOG_PREFIX, StatisticConstants.LOG_SUFFIX,
                StatisticConstants.FIELD_SEPARATOR}) {
            for (String mark : marks) {
                if (!TextUtils.isEmpty(mark)) {
                    result = result.replace(mark, " ");
                }
            }
        }
        return result;
    }

    /** The columns, each through {@link #formatValue}, joined by the field separator. */
    protected static String formatFields(String... values) {
        StringBuilder builder = new StringBuilder(StatisticConstants.LOG_PREFIX[2]);
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(StatisticConstants.FIELD_SEPARATOR[2]);
            }
            builder.append(formatValue(values[i]));
        }
        return builder.append(StatisticConstants.LOG_SUFFIX[2]).toString();
    }
}
