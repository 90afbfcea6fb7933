package com.alipay.android.msp.framework.statistics.container;

import com.alipay.android.msp.framework.statistics.logfield.LogField;

/**
 * Holds the field(s) of one id in a record; a record writes its containers in the order of their
 * position (the container id).
 */
public abstract class AbstractLogFieldContainer implements Comparable<AbstractLogFieldContainer> {
    protected final int position;

    protected AbstractLogFieldContainer(int position) {
        this.position = position;
    }

    public abstract void add(LogField field);

    public abstract String format();

    /** A field as written: its prefix, then its columns. */
    protected static String formatField(LogField field) {
        return field.getPrefix() + field.format();
    }

    @Override
    public int compareTo(AbstractLogFieldContainer other) {
        return Integer.compare(position, other.position);
    }
}
