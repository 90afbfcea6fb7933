/*
 * Describes one dividend record as a Wire message: year, dividendPlan and dividendRatio as strings
 * (tags 1 to 3), exDiviDate as a 64-bit integer (tag 4) and exDiviDateStr as a string (tag 5). It
 * is the element type of StockDividendQueryResultPB's dividendList. The date is held both as a
 * number and as a string, and nothing here keeps the two in step, so each must be set on its own.
 * Fields start null; this class does not apply the DEFAULT_ constants, including
 * DEFAULT_EXDIVIDATE of 0.
 */
package com.alipay.finscbff.instrument.dividend;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class DividendInfoPB extends Message {
    public static final String DEFAULT_DIVIDENDPLAN = "";
    public static final String DEFAULT_DIVIDENDRATIO = "";
    public static final String DEFAULT_EXDIVIDATESTR = "";
    public static final String DEFAULT_YEAR = "";
    public static final Long DEFAULT_EXDIVIDATE = Long.valueOf(0);
    public static final int TAG_DIVIDENDPLAN = 2;
    public static final int TAG_DIVIDENDRATIO = 3;
    public static final int TAG_EXDIVIDATE = 4;
    public static final int TAG_EXDIVIDATESTR = 5;
    public static final int TAG_YEAR = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String year;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String dividendPlan;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String dividendRatio;
    @ProtoField(tag = 4, type = Datatype.INT64)
    public Long exDiviDate;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String exDiviDateStr;

    public DividendInfoPB() {
    }

    /**
     * Copies all five field references; because the fields are reassigned rather than mutated,
     * later changes to one object's fields do not show in the other.
     */
    public DividendInfoPB(DividendInfoPB pb) {
        super(pb);
        if (pb != null) {
            this.year = pb.year;
            this.dividendPlan = pb.dividendPlan;
            this.dividendRatio = pb.dividendRatio;
            this.exDiviDate = pb.exDiviDate;
            this.exDiviDateStr = pb.exDiviDateStr;
        }
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DividendInfoPB)) {
            return false;
        }
        DividendInfoPB dividendInfoPB = (DividendInfoPB) obj;
        // Compares fields in tag order and stops at the first mismatch.
        if (!equals(this.year, dividendInfoPB.year) || !equals(this.dividendPlan, dividendInfoPB.dividendPlan) || !equals(this.dividendRatio, dividendInfoPB.dividendRatio) || !equals(this.exDiviDate, dividendInfoPB.exDiviDate) || !equals(this.exDiviDateStr, dividendInfoPB.exDiviDateStr)) {
            z = false;
        }
        return z;
    }

    /**
     * Folds the five fields in tag order as h = h*37 + fieldHash, using 0 for null, and caches the
     * result; year "a" with all else null gives 97*37*37*37*37 = 181793617. Larger products wrap
     * around silently in int arithmetic.
     */
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 == 0) {
            int i3;
            if (this.year != null) {
                i3 = this.year.hashCode();
            } else {
                i3 = 0;
            }
            i3 *= 37;
            i3 += this.dividendPlan != null ? this.dividendPlan.hashCode() : 0;
            i3 = (i3 * 37) + (this.dividendRatio != null ? this.dividendRatio.hashCode() : 0);
            i3 = (i3 * 37) + (this.exDiviDate != null ? this.exDiviDate.hashCode() : 0);
            i2 = (i3 * 37) + (this.exDiviDateStr != null ? this.exDiviDateStr.hashCode() : i);
            this.hashCode = i2;
        }
        return i2;
    }

    /**
     * Tag 4 needs a Long, so an Integer throws ClassCastException there, as any non-String does on
     * the other tags.
     */
    public final DividendInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.year = (String) value;
                break;
            case 2:
                this.dividendPlan = (String) value;
                break;
            case 3:
                this.dividendRatio = (String) value;
                break;
            case 4:
                this.exDiviDate = (Long) value;
                break;
            case 5:
                this.exDiviDateStr = (String) value;
                break;
            default:
                break;
        }
        return this;
    }
}
