package com.alipay.android.msp.framework.statistics.constants;

/**
 * Marks of the cashier's statistic log line, one entry a level: [0] the record (its containers),
 * [1] an array container (its repeated fields), [2] a field (its columns).
 */
public final class StatisticConstants {
    public static final String[] LOG_PREFIX = {"[", "", ""};
    public static final String[] LOG_SUFFIX = {"]", "", ""};
    public static final String[] FIELD_SEPARATOR = {"|", ";", ","};

    private StatisticConstants() {
    }
}
