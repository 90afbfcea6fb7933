/*
 * Wire protobuf message for a calendar query result: a Boolean success flag and string code,
 * description and view on tags 1 to 4, then three repeated fields on tags 5 to 7 holding
 * RedPointPB, BillDatePB and DateContentPB items, the last nesting ContentPB lists. fillTagValue
 * sets scalar fields directly and passes list values through the base immutableCopyOf helper,
 * while the copy constructor uses copyOf for the lists. equals compares all seven fields, and
 * hashCode caches a value in which a null list counts as 1 rather than 0.
 */
package com.alipay.finbankbff.bankService.todoManager;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 用户日历查询结果
 */
final public class CalendarQueryResultPB extends Message {
    // 是否成功
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    // 结果编码
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    // 结果描述
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    // 结果视图
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    // 红点
    @ProtoField(tag = 5, label = Message.Label.REPEATED)
    public List<RedPointPB> redPoints;

    // 账单日期列表
    @ProtoField(tag = 6, label = Message.Label.REPEATED)
    public List<BillDatePB> billDates;

    // 日历内容
    @ProtoField(tag = 7, label = Message.Label.REPEATED)
    public List<DateContentPB> dateContents;

    public CalendarQueryResultPB() {

    }

    /**
     * Scalars are copied by reference and each list goes through the base copyOf helper; a null
     * source leaves every field null.
     */
    public CalendarQueryResultPB(CalendarQueryResultPB calendarQueryResultPB) {
        super(calendarQueryResultPB);

        if (calendarQueryResultPB != null) {
            this.success = calendarQueryResultPB.success;
            this.resultCode = calendarQueryResultPB.resultCode;
            this.resultDesc = calendarQueryResultPB.resultDesc;
            this.resultView = calendarQueryResultPB.resultView;
            this.redPoints = copyOf(calendarQueryResultPB.redPoints);
            this.billDates = copyOf(calendarQueryResultPB.billDates);
            this.dateContents = copyOf(calendarQueryResultPB.dateContents);
        }
    }

    /**
     * Lists are compared with the same base helper as the scalars, so two results match only when
     * all seven fields match; the same instance is always equal, and null or another type never
     * is.
     */
    final public boolean equals(Object object) {
        boolean equal = true;
        if (object != this) {
            if (!(object instanceof CalendarQueryResultPB)) {
                equal = false;
            } else {
                CalendarQueryResultPB message = (CalendarQueryResultPB) object;
                if (!equals(this.success, message.success)
                        || !equals(this.resultCode, message.resultCode)
                        || !equals(this.resultDesc, message.resultDesc)
                        || !equals(this.resultView, message.resultView)
                        || !equals(this.redPoints, message.redPoints)
                        || !equals(this.billDates, message.billDates)
                        || !equals(this.dateContents, message.dateContents)) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    /**
     * Tags 5 to 7 cast the value to a raw List and store the result of immutableCopyOf, with no
     * check of element type here; tags 1 to 4 need Boolean or String values, or the cast throws
     * ClassCastException.
     */
    final public CalendarQueryResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (java.lang.Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (java.lang.String) value;
                break;
            case TAG_RESULTDESC:
                this.resultDesc = (java.lang.String) value;
                break;
            case TAG_RESULTVIEW:
                this.resultView = (java.lang.String) value;
                break;
            case TAG_REDPOINTS:
                this.redPoints = immutableCopyOf((List) value);
                break;
            case TAG_BILLDATES:
                this.billDates = immutableCopyOf((List) value);
                break;
            case TAG_DATECONTENTS:
                this.dateContents = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    /**
     * Folds the seven fields in declaration order with a factor of 37 between steps and caches the
     * sum in the base hashCode field.
     */
    final public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        } else {
            result = (this.success != null ? this.success.hashCode() : 0) * 37;
            result = ((this.resultCode != null ? this.resultCode.hashCode() : 0) + result) * 37;
            result = ((this.resultDesc != null ? this.resultDesc.hashCode() : 0) + result) * 37;
            result = ((this.resultView != null ? this.resultView.hashCode() : 0) + result) * 37;
            // A null list counts as 1, not 0: with every field null the steps give 0, 0, 0, 0,
            // then (1+0)*37 = 37, (1+37)*37 = 1406, and finally 1+1406 = 1407.
            result = ((this.redPoints != null ? this.redPoints.hashCode() : 1) + result) * 37;
            result = ((this.billDates != null ? this.billDates.hashCode() : 1) + result) * 37;
            result = (this.dateContents != null ? this.dateContents.hashCode() : 1) + result;
            // Nothing here clears this cache, so fields should be set before hashCode is first
            // called; a result of exactly 0 is recomputed each time.
            this.hashCode = result;
            return result;
        }
    }

    /**
     * Proto defaults, with empty lists for the repeated fields; instances keep null until a field
     * is set.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final List<RedPointPB> DEFAULT_REDPOINTS =
            Collections.<RedPointPB> emptyList();
    public static final List<BillDatePB> DEFAULT_BILLDATES =
            Collections.<BillDatePB> emptyList();
    public static final List<DateContentPB> DEFAULT_DATECONTENTS =
            Collections.<DateContentPB> emptyList();
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_REDPOINTS = 5;
    public static final int TAG_BILLDATES = 6;
    public static final int TAG_DATECONTENTS = 7;
}
