/*
 * Holds key per-share and financial indicators for one report period as a Wire protobuf message.
 * It has nine string fields plus one INT64 field, totalShares, held as a boxed Long. fillTagValue
 * maps tags 1, 2 and 6 to 13 onto those fields, and the copy constructor duplicates an instance.
 * equals and hashCode cover all ten fields, with the hash cached in the inherited hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FinanceKeyIndexV50PB extends Message {
    /**
     * No field is initialised from these defaults, so every field of a new instance, totalShares
     * included, starts null; only the title default, "--", is non-empty.
     */
    public static final String DEFAULT_BASICEPS = "";
    public static final String DEFAULT_BASICEPSCUT = "";
    public static final String DEFAULT_EACHCAPITALRESEREFUND = "";
    public static final String DEFAULT_EACHRETAINEDPROFIT = "";
    public static final String DEFAULT_EPS = "";
    public static final String DEFAULT_NAPS = "";
    public static final String DEFAULT_NETOPERATECASHFLOWPS = "";
    public static final String DEFAULT_REPORTPERIODDESC = "";
    public static final String DEFAULT_TITLE = "--";
    /**
     * This is a boxed 0L, but the totalShares field itself starts null, so an absent count (null)
     * stays distinguishable from an explicit zero.
     */
    public static final Long DEFAULT_TOTALSHARES = 0L;
    public static final int TAG_BASICEPS = 6;
    public static final int TAG_BASICEPSCUT = 8;
    public static final int TAG_EACHCAPITALRESEREFUND = 10;
    public static final int TAG_EACHRETAINEDPROFIT = 11;
    public static final int TAG_EPS = 7;
    public static final int TAG_NAPS = 9;
    public static final int TAG_NETOPERATECASHFLOWPS = 12;
    public static final int TAG_REPORTPERIODDESC = 2;
    public static final int TAG_TITLE = 1;
    /**
     * Tag 13 is the only numeric field here, and fillTagValue casts its value to Long rather than
     * String.
     */
    public static final int TAG_TOTALSHARES = 13;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String title;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String reportPeriodDesc;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String basicEPS;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String EPS;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String basicEPSCut;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String NAPS;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String eachCapitalResereFund;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String eachRetainedProfit;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String netOperateCashFlowPS;
    /**
     * Because the field is boxed, an unset count stays null instead of reading as 0, and any
     * reader has to check for null before unboxing it.
     */
    @ProtoField(tag = 13, type = Message.Datatype.INT64)
    public Long totalShares;

    public FinanceKeyIndexV50PB() {
    }

    /**
     * Copies all ten references, including the Long, after passing the source to the base
     * constructor; a null source leaves every field null.
     */
    public FinanceKeyIndexV50PB(FinanceKeyIndexV50PB financeKeyIndexV50PB) {
        super(financeKeyIndexV50PB);
        if (financeKeyIndexV50PB != null) {
            this.title = financeKeyIndexV50PB.title;
            this.reportPeriodDesc = financeKeyIndexV50PB.reportPeriodDesc;
            this.basicEPS = financeKeyIndexV50PB.basicEPS;
            this.EPS = financeKeyIndexV50PB.EPS;
            this.basicEPSCut = financeKeyIndexV50PB.basicEPSCut;
            this.NAPS = financeKeyIndexV50PB.NAPS;
            this.eachCapitalResereFund = financeKeyIndexV50PB.eachCapitalResereFund;
            this.eachRetainedProfit = financeKeyIndexV50PB.eachRetainedProfit;
            this.netOperateCashFlowPS = financeKeyIndexV50PB.netOperateCashFlowPS;
            this.totalShares = financeKeyIndexV50PB.totalShares;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FinanceKeyIndexV50PB)) {
            return false;
        }
        FinanceKeyIndexV50PB financeKeyIndexV50PB = (FinanceKeyIndexV50PB) obj;
        // totalShares goes through the same null-safe helper as the strings, so two counts match
        // when their Long values are equal, not when they are the same boxed object.
        return equals(this.title, financeKeyIndexV50PB.title) && equals(this.reportPeriodDesc, financeKeyIndexV50PB.reportPeriodDesc) && equals(this.basicEPS, financeKeyIndexV50PB.basicEPS) && equals(this.EPS, financeKeyIndexV50PB.EPS) && equals(this.basicEPSCut, financeKeyIndexV50PB.basicEPSCut) && equals(this.NAPS, financeKeyIndexV50PB.NAPS) && equals(this.eachCapitalResereFund, financeKeyIndexV50PB.eachCapitalResereFund) && equals(this.eachRetainedProfit, financeKeyIndexV50PB.eachRetainedProfit) && equals(this.netOperateCashFlowPS, financeKeyIndexV50PB.netOperateCashFlowPS) && equals(this.totalShares, financeKeyIndexV50PB.totalShares);
    }

    /**
     * Tag 13 casts to Long, so passing an Integer there throws ClassCastException even when the
     * number would fit. Every other case casts to String, tags without a case are ignored, and a
     * null value clears the field.
     */
    public final FinanceKeyIndexV50PB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.reportPeriodDesc = (String) value;
                break;
            case 6:
                this.basicEPS = (String) value;
                break;
            case 7:
                this.EPS = (String) value;
                break;
            case 8:
                this.basicEPSCut = (String) value;
                break;
            case 9:
                this.NAPS = (String) value;
                break;
            case 10:
                this.eachCapitalResereFund = (String) value;
                break;
            case 11:
                this.eachRetainedProfit = (String) value;
                break;
            case 12:
                this.netOperateCashFlowPS = (String) value;
                break;
            case 13:
                this.totalShares = (Long) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 marks the hash as not computed, so an instance whose fields hash to
        // 0 recomputes on every call, and field writes after the first call leave the cached value
        // unchanged.
        int i = this.hashCode;
        if (i == 0) {
            // Fields are folded in declaration order with multiplier 37 and a null field
            // contributes 0, so title carries weight 37^9 and the arithmetic wraps in int.
            int hashCode = (((this.title != null ? this.title.hashCode() : 0) * 37) + (this.reportPeriodDesc != null ? this.reportPeriodDesc.hashCode() : 0)) * 37;
            int hashCode2 = ((this.basicEPS != null ? this.basicEPS.hashCode() : 0) + hashCode) * 37;
            int hashCode3 = ((this.EPS != null ? this.EPS.hashCode() : 0) + hashCode2) * 37;
            int i2 = ((this.basicEPSCut != null ? this.basicEPSCut.hashCode() : 0) + hashCode3) * 37;
            int i3 = ((this.NAPS != null ? this.NAPS.hashCode() : 0) + i2) * 37;
            int i4 = ((this.eachCapitalResereFund != null ? this.eachCapitalResereFund.hashCode() : 0) + i3) * 37;
            int i5 = ((this.eachRetainedProfit != null ? this.eachRetainedProfit.hashCode() : 0) + i4) * 37;
            // The Long contributes Long.hashCode, which is its low 32 bits XOR its high 32 bits.
            // With only totalShares set to 5, every earlier term is 0 and the result is 5.
            i = (((this.netOperateCashFlowPS != null ? this.netOperateCashFlowPS.hashCode() : 0) + i5) * 37) + (this.totalShares != null ? this.totalShares.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
