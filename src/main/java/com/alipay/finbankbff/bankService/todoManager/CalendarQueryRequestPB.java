/*
 * Wire protobuf message for a calendar query: a string user on tag 1, INT64 start and end dates on
 * tags 2 and 3, and string booth and source on tags 4 and 5. fillTagValue sets fields by tag, with
 * Long values for the two dates and Strings for the rest. equals checks all five fields, and
 * hashCode folds them in declaration order into a value cached in the base class. Unset fields
 * stay null, not the DEFAULT_ values.
 */
package com.alipay.finbankbff.bankService.todoManager;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 日历请求信息
 */
final public class CalendarQueryRequestPB extends Message {
    // 用户ID
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String userId;

    // 起始日期
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long startDate;

    // 结束日期
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long endDate;

    // 展位ID
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String boothId;

    // 来源
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String sourceFrom;

    public CalendarQueryRequestPB() {

    }

    /**
     * Copy constructor: the base copy runs first, then all five references are copied; a null
     * source leaves them null.
     */
    public CalendarQueryRequestPB(CalendarQueryRequestPB calendarQueryRequestPB) {
        super(calendarQueryRequestPB);
        if (calendarQueryRequestPB != null) {
            this.userId = calendarQueryRequestPB.userId;
            this.startDate = calendarQueryRequestPB.startDate;
            this.endDate = calendarQueryRequestPB.endDate;
            this.boothId = calendarQueryRequestPB.boothId;
            this.sourceFrom = calendarQueryRequestPB.sourceFrom;
        }
    }

    /**
     * Same instance is equal; otherwise the other object must be a CalendarQueryRequestPB with
     * every field matching, and null fails the instanceof check.
     */
    final public boolean equals(Object object) {
        boolean equal = true;
        if (object != this) {
            if (!(object instanceof CalendarQueryRequestPB)) {
                equal = false;
            } else {
                CalendarQueryRequestPB message = (CalendarQueryRequestPB) object;
                if (!equals(this.userId, message.userId)
                        || !equals(this.startDate, message.startDate)
                        || !equals(this.endDate, message.endDate)
                        || !equals(this.boothId, message.boothId)
                        || !equals(this.sourceFrom, message.sourceFrom)) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    /**
     * The tag picks the field and the cast checks the type, so tags 2 and 3 need a Long and the
     * others a String; an unknown tag is ignored and this is returned.
     */
    final public CalendarQueryRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_USERID:
                this.userId = (java.lang.String) value;
                break;
            case TAG_STARTDATE:
                this.startDate = (java.lang.Long) value;
                break;
            case TAG_ENDDATE:
                this.endDate = (java.lang.Long) value;
                break;
            case TAG_BOOTHID:
                this.boothId = (java.lang.String) value;
                break;
            case TAG_SOURCEFROM:
                this.sourceFrom = (java.lang.String) value;
                break;
        }
        return this;
    }

    final public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        } else {
            // Example: startDate 1 and endDate 2 with the rest null gives 0, then (1+0)*37 = 37,
            // then (2+37)*37 = 1443, then 1443*37 = 53391, and a null sourceFrom adds 0.
            result = (this.userId != null ? this.userId.hashCode() : 0) * 37;
            result = ((this.startDate != null ? this.startDate.hashCode() : 0) + result) * 37;
            result = ((this.endDate != null ? this.endDate.hashCode() : 0) + result) * 37;
            result = ((this.boothId != null ? this.boothId.hashCode() : 0) + result) * 37;
            result = (this.sourceFrom != null ? this.sourceFrom.hashCode() : 0) + result;
            // Cached until the instance is discarded; a sum of 0 is recomputed on every call, and
            // nothing here resets the cache when a field changes.
            this.hashCode = result;
            return result;
        }
    }

    /**
     * Proto defaults: empty strings and 0L for the dates; the constructors do not apply them.
     */
    public static final String DEFAULT_USERID = "";
    public static final Long DEFAULT_STARTDATE = 0L;
    public static final Long DEFAULT_ENDDATE = 0L;
    public static final String DEFAULT_BOOTHID = "";
    public static final String DEFAULT_SOURCEFROM = "";
    public static final int TAG_USERID = 1;
    public static final int TAG_STARTDATE = 2;
    public static final int TAG_ENDDATE = 3;
    public static final int TAG_BOOTHID = 4;
    public static final int TAG_SOURCEFROM = 5;
}
