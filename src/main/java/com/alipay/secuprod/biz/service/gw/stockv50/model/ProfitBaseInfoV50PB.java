/*
 * Holds a Wire protobuf message of ten string fields, bound to tags 1, 2 and 6 through 13, with no
 * field for tags 3 to 5. Values enter through the copy constructor or through fillTagValue, which
 * maps one tag number to one field per call and returns this so calls chain. equals compares the
 * fields in the order title, reportPeriodDesc, then tags 6 through 13, and hashCode folds them in
 * that same order with multiplier 37, caching any nonzero result in the inherited hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProfitBaseInfoV50PB extends Message {
    public static final String DEFAULT_INVESTINCOME = "";
    public static final String DEFAULT_NETPROFIT = "";
    public static final String DEFAULT_NETPROFITCUT = "";
    public static final String DEFAULT_NETPROFITGROWRATE = "";
    public static final String DEFAULT_OPERATINGPROFIT = "";
    public static final String DEFAULT_OPERATINGREENUE = "";
    public static final String DEFAULT_OPERATINGREENUEGROWRATE = "";
    public static final String DEFAULT_OPERPROFITGROWRATE = "";
    public static final String DEFAULT_REPORTPERIODDESC = "";
    /**
     * Unlike the other defaults, which are empty strings, the title default is "--".
     */
    public static final String DEFAULT_TITLE = "--";
    public static final int TAG_INVESTINCOME = 8;
    public static final int TAG_NETPROFIT = 11;
    public static final int TAG_NETPROFITCUT = 13;
    public static final int TAG_NETPROFITGROWRATE = 12;
    public static final int TAG_OPERATINGPROFIT = 9;
    public static final int TAG_OPERATINGREENUE = 6;
    public static final int TAG_OPERATINGREENUEGROWRATE = 7;
    public static final int TAG_OPERPROFITGROWRATE = 10;
    public static final int TAG_REPORTPERIODDESC = 2;
    public static final int TAG_TITLE = 1;
    /**
     * Fields are declared out of tag order, starting at tag 8; protobuf identifies fields on the
     * wire by tag number, not by declaration order.
     */
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String investIncome;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String operatingProfit;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String operProfitGrowRate;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String netProfit;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String netProfitGrowRate;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String netProfitCut;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String operatingReenue;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String operatingReenueGrowRate;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String reportPeriodDesc;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;

    /**
     * Every field is a String assigned by reference from the source; a null source leaves all ten
     * fields null.
     */
    public ProfitBaseInfoV50PB(ProfitBaseInfoV50PB profitBaseInfoV50PB) {
        super(profitBaseInfoV50PB);
        if (profitBaseInfoV50PB != null) {
            this.title = profitBaseInfoV50PB.title;
            this.reportPeriodDesc = profitBaseInfoV50PB.reportPeriodDesc;
            this.operatingReenue = profitBaseInfoV50PB.operatingReenue;
            this.operatingReenueGrowRate = profitBaseInfoV50PB.operatingReenueGrowRate;
            this.investIncome = profitBaseInfoV50PB.investIncome;
            this.operatingProfit = profitBaseInfoV50PB.operatingProfit;
            this.operProfitGrowRate = profitBaseInfoV50PB.operProfitGrowRate;
            this.netProfit = profitBaseInfoV50PB.netProfit;
            this.netProfitGrowRate = profitBaseInfoV50PB.netProfitGrowRate;
            this.netProfitCut = profitBaseInfoV50PB.netProfitCut;
        }
    }

    public ProfitBaseInfoV50PB() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProfitBaseInfoV50PB)) {
            return false;
        }
        ProfitBaseInfoV50PB profitBaseInfoV50PB = (ProfitBaseInfoV50PB) obj;
        // The check stops at the first differing field and runs in the same order as hashCode, so
        // two messages that compare equal here yield equal hashes when computed from those field
        // values.
        if (!equals(this.title, profitBaseInfoV50PB.title) || !equals(this.reportPeriodDesc, profitBaseInfoV50PB.reportPeriodDesc) || !equals(this.operatingReenue, profitBaseInfoV50PB.operatingReenue) || !equals(this.operatingReenueGrowRate, profitBaseInfoV50PB.operatingReenueGrowRate) || !equals(this.investIncome, profitBaseInfoV50PB.investIncome) || !equals(this.operatingProfit, profitBaseInfoV50PB.operatingProfit) || !equals(this.operProfitGrowRate, profitBaseInfoV50PB.operProfitGrowRate) || !equals(this.netProfit, profitBaseInfoV50PB.netProfit) || !equals(this.netProfitGrowRate, profitBaseInfoV50PB.netProfitGrowRate) || !equals(this.netProfitCut, profitBaseInfoV50PB.netProfitCut)) {
            return false;
        }
        return true;
    }

    /**
     * Tags 3, 4 and 5 have no case, so, like any tag below 1 or above 13, they are accepted and
     * ignored; a non-String value for a handled tag throws ClassCastException.
     */
    public final ProfitBaseInfoV50PB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.reportPeriodDesc = (String) value;
                break;
            case 6:
                this.operatingReenue = (String) value;
                break;
            case 7:
                this.operatingReenueGrowRate = (String) value;
                break;
            case 8:
                this.investIncome = (String) value;
                break;
            case 9:
                this.operatingProfit = (String) value;
                break;
            case 10:
                this.operProfitGrowRate = (String) value;
                break;
            case 11:
                this.netProfit = (String) value;
                break;
            case 12:
                this.netProfitGrowRate = (String) value;
                break;
            case 13:
                this.netProfitCut = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Worked example: with only title set, and h being its String hash, each of the nine later
        // steps multiplies by 37 and adds 0, giving h*37^9 with int overflow wrapping. If every
        // field is null the result is 0, which is not cached and is recomputed on each call.
        result = this.title != null ? this.title.hashCode() : 0;
        result = result * 37 + (this.reportPeriodDesc != null ? this.reportPeriodDesc.hashCode() : 0);
        result = result * 37 + (this.operatingReenue != null ? this.operatingReenue.hashCode() : 0);
        result = result * 37 + (this.operatingReenueGrowRate != null ? this.operatingReenueGrowRate.hashCode() : 0);
        result = result * 37 + (this.investIncome != null ? this.investIncome.hashCode() : 0);
        result = result * 37 + (this.operatingProfit != null ? this.operatingProfit.hashCode() : 0);
        result = result * 37 + (this.operProfitGrowRate != null ? this.operProfitGrowRate.hashCode() : 0);
        result = result * 37 + (this.netProfit != null ? this.netProfit.hashCode() : 0);
        result = result * 37 + (this.netProfitGrowRate != null ? this.netProfitGrowRate.hashCode() : 0);
        result = result * 37 + (this.netProfitCut != null ? this.netProfitCut.hashCode() : 0);
        this.hashCode = result;
        return result;
    }
}
