/*
 * Holds one dividend entry as five fields bound to protobuf tags 1 to 5: year, plan and ratio
 * strings, an ex-dividend date as a 64-bit Long, and that date again as a string. Fields are set
 * directly, through the copy constructor, or one tag at a time through fillTagValue. equals and
 * hashCode read all five fields in tag order. The hash is cached on first use and is not reset
 * when a field later changes.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StockDividendItemV50PB extends Message {
    public static final String DEFAULT_DIVIDENDPLAN = "";
    public static final String DEFAULT_DIVIDENDRATIO = "";
    /**
     * This is the only non-string default, boxed so that it matches the Long type of exDiviDate.
     */
    public static final Long DEFAULT_EXDIVIDATE = Long.valueOf(0);
    public static final String DEFAULT_EXDIVIDATESTR = "";
    public static final String DEFAULT_YEAR = "";
    public static final int TAG_DIVIDENDPLAN = 2;
    public static final int TAG_DIVIDENDRATIO = 3;
    public static final int TAG_EXDIVIDATE = 4;
    public static final int TAG_EXDIVIDATESTR = 5;
    public static final int TAG_YEAR = 1;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String dividendPlan;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String dividendRatio;
    @ProtoField(tag = 4, type = Datatype.INT64)
    public Long exDiviDate;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String exDiviDateStr;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String year;

    public StockDividendItemV50PB() {
    }

    /**
     * Passes the source to the Message constructor, then copies the five references. A null source
     * leaves all fields null.
     */
    public StockDividendItemV50PB(StockDividendItemV50PB stockDividendItemV50PB) {
        super(stockDividendItemV50PB);
        if (stockDividendItemV50PB != null) {
            this.year = stockDividendItemV50PB.year;
            this.dividendPlan = stockDividendItemV50PB.dividendPlan;
            this.dividendRatio = stockDividendItemV50PB.dividendRatio;
            this.exDiviDate = stockDividendItemV50PB.exDiviDate;
            this.exDiviDateStr = stockDividendItemV50PB.exDiviDateStr;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StockDividendItemV50PB)) {
            return false;
        }
        StockDividendItemV50PB stockDividendItemV50PB = (StockDividendItemV50PB) obj;
        // Fields are compared in tag order through Message's static equals helper, so null matches
        // only null and the check stops at the first pair that differs.
        if (equals(this.year, stockDividendItemV50PB.year) && equals(this.dividendPlan, stockDividendItemV50PB.dividendPlan) && equals(this.dividendRatio, stockDividendItemV50PB.dividendRatio) && equals(this.exDiviDate, stockDividendItemV50PB.exDiviDate) && equals(this.exDiviDateStr, stockDividendItemV50PB.exDiviDateStr)) {
            return true;
        }
        return false;
    }

    /**
     * Returns this so calls can chain. Unknown tags are ignored and a null value clears the field.
     * Tag 4 needs a Long: an Integer passed in throws ClassCastException instead of being widened.
     */
    public final StockDividendItemV50PB fillTagValue(int tag, Object value) {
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
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Uses the same fold as h = h * 37 + fieldHash in tag order, with nulls counting as 0.
        // Long.hashCode is (int)(v ^ (v >>> 32)), so with only exDiviDate = 5 set the result is 5
        // * 37 = 185.
        int hashCode = ((((((((this.year != null ? this.year.hashCode() : 0) * 37) + (this.dividendPlan != null ? this.dividendPlan.hashCode() : 0)) * 37) + (this.dividendRatio != null ? this.dividendRatio.hashCode() : 0)) * 37) + (this.exDiviDate != null ? this.exDiviDate.hashCode() : 0)) * 37) + (this.exDiviDateStr != null ? this.exDiviDateStr.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
