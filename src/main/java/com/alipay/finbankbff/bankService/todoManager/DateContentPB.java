/*
 * Wire protobuf message grouping one day's calendar entries: string date, week and yearMonth on
 * tags 1 to 3, an INT64 timestamp on tag 4, and a repeated ContentPB list on tag 5. fillTagValue
 * stores the list through the base immutableCopyOf helper, and the copy constructor uses copyOf.
 * equals compares all five fields, and hashCode caches a value in which a null list counts as 1.
 */
package com.alipay.finbankbff.bankService.todoManager;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 按日期内容
 */
final public class DateContentPB extends Message {
    // 日期
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String date;

    // 周
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String week;

    // 年月
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String yearMonth;

    // 时间戳
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long timestamp;

    // 内容列表
    @ProtoField(tag = 5, label = Message.Label.REPEATED)
    public List<ContentPB> contents;

    public DateContentPB() {

    }

    /**
     * After the base copy, the four scalars are copied by reference and the list through copyOf; a
     * null source leaves all fields null.
     */
    public DateContentPB(DateContentPB dateContentPB) {
        super(dateContentPB);

        if (dateContentPB != null) {
            this.date = dateContentPB.date;
            this.week = dateContentPB.week;
            this.yearMonth = dateContentPB.yearMonth;
            this.timestamp = dateContentPB.timestamp;
            this.contents = copyOf(dateContentPB.contents);
        }
    }

    /**
     * Same instance is equal; otherwise all five fields must match, including the contents list
     * via the base helper, and null or another type is not equal.
     */
    final public boolean equals(Object object) {
        boolean equal = true;
        if (object != this) {
            if (!(object instanceof DateContentPB)) {
                equal = false;
            } else {
                DateContentPB message = (DateContentPB) object;
                if (!equals(this.date, message.date)
                        || !equals(this.week, message.week)
                        || !equals(this.yearMonth, message.yearMonth)
                        || !equals(this.timestamp, message.timestamp)
                        || !equals(this.contents, message.contents)) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    /**
     * Tag 4 needs a Long and tag 5 a List, which is cast raw and passed to immutableCopyOf; the
     * other tags take Strings, and unknown tags are ignored.
     */
    final public DateContentPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_DATE:
                this.date = (java.lang.String) value;
                break;
            case TAG_WEEK:
                this.week = (java.lang.String) value;
                break;
            case TAG_YEARMONTH:
                this.yearMonth = (java.lang.String) value;
                break;
            case TAG_TIMESTAMP:
                this.timestamp = (java.lang.Long) value;
                break;
            case TAG_CONTENTS:
                this.contents = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    final public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        } else {
            // Folds fields in declaration order with a factor of 37 between steps, counting null
            // scalars as 0.
            result = (this.date != null ? this.date.hashCode() : 0) * 37;
            result = ((this.week != null ? this.week.hashCode() : 0) + result) * 37;
            result = ((this.yearMonth != null ? this.yearMonth.hashCode() : 0) + result) * 37;
            result = ((this.timestamp != null ? this.timestamp.hashCode() : 0) + result) * 37;
            // A null contents list adds 1, so an all-null instance hashes to 1 rather than 0 and
            // is cached; a list's own hash comes from its elements' hashCode.
            result = (this.contents != null ? this.contents.hashCode() : 1) + result;
            // Stored for later calls and never cleared here, so set fields before the first call.
            this.hashCode = result;
            return result;
        }
    }

    /**
     * Proto defaults: empty strings, 0L, and an empty list for contents; instances keep null until
     * set.
     */
    public static final String DEFAULT_DATE = "";
    public static final String DEFAULT_WEEK = "";
    public static final String DEFAULT_YEARMONTH = "";
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final List<ContentPB> DEFAULT_CONTENTS =
            Collections.<ContentPB> emptyList();
    public static final int TAG_DATE = 1;
    public static final int TAG_WEEK = 2;
    public static final int TAG_YEARMONTH = 3;
    public static final int TAG_TIMESTAMP = 4;
    public static final int TAG_CONTENTS = 5;
}
