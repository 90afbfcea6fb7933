/*
 * Holds one cash-flow summary row as a Wire protobuf message with five optional string fields
 * under tags 1, 2 and 6 to 8. Fields are filled directly or through fillTagValue and copied by the
 * copy constructor. equals and hashCode cover all five values, with the hash cached in the
 * inherited hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CashFlowBaseInfoV50PB extends Message {
    /**
     * None of these defaults is assigned to a field, so a new instance starts with all fields
     * null; only the title default, "--", is non-empty.
     */
    public static final String DEFAULT_NETFINANCECASHFLOW = "";
    public static final String DEFAULT_NETINVESTCASHFLOW = "";
    public static final String DEFAULT_NETOPERATECASHFLOW = "";
    public static final String DEFAULT_REPORTPERIODDESC = "";
    public static final String DEFAULT_TITLE = "--";
    public static final int TAG_NETFINANCECASHFLOW = 8;
    public static final int TAG_NETINVESTCASHFLOW = 7;
    public static final int TAG_NETOPERATECASHFLOW = 6;
    public static final int TAG_REPORTPERIODDESC = 2;
    public static final int TAG_TITLE = 1;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String title;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String reportPeriodDesc;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String netOperateCashFlow;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String netInvestCashFlow;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String netFinanceCashFlow;

    public CashFlowBaseInfoV50PB() {
    }

    /**
     * Even with a null source the base constructor still runs, and all five fields are then left
     * null.
     */
    public CashFlowBaseInfoV50PB(CashFlowBaseInfoV50PB cashFlowBaseInfoV50PB) {
        super(cashFlowBaseInfoV50PB);
        if (cashFlowBaseInfoV50PB != null) {
            this.title = cashFlowBaseInfoV50PB.title;
            this.reportPeriodDesc = cashFlowBaseInfoV50PB.reportPeriodDesc;
            this.netOperateCashFlow = cashFlowBaseInfoV50PB.netOperateCashFlow;
            this.netInvestCashFlow = cashFlowBaseInfoV50PB.netInvestCashFlow;
            this.netFinanceCashFlow = cashFlowBaseInfoV50PB.netFinanceCashFlow;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CashFlowBaseInfoV50PB)) {
            return false;
        }
        CashFlowBaseInfoV50PB cashFlowBaseInfoV50PB = (CashFlowBaseInfoV50PB) obj;
        return equals(this.title, cashFlowBaseInfoV50PB.title) && equals(this.reportPeriodDesc, cashFlowBaseInfoV50PB.reportPeriodDesc) && equals(this.netOperateCashFlow, cashFlowBaseInfoV50PB.netOperateCashFlow) && equals(this.netInvestCashFlow, cashFlowBaseInfoV50PB.netInvestCashFlow) && equals(this.netFinanceCashFlow, cashFlowBaseInfoV50PB.netFinanceCashFlow);
    }

    /**
     * Tags without a case, including 3 to 5, fall through the switch and leave the message
     * unchanged; a non-String value throws ClassCastException, and null clears the field.
     */
    public final CashFlowBaseInfoV50PB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.title = (String) value;
                break;
            case 2:
                this.reportPeriodDesc = (String) value;
                break;
            case 6:
                this.netOperateCashFlow = (String) value;
                break;
            case 7:
                this.netInvestCashFlow = (String) value;
                break;
            case 8:
                this.netFinanceCashFlow = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Because 0 doubles as the not-yet-computed marker, the cached value is only meaningful
        // once the fields stop changing, and writes made after the first call leave the old hash
        // in place.
        int i = this.hashCode;
        if (i == 0) {
            // Worked example: with only title set to "A" (hash 65), every later term adds 0 and
            // the title is multiplied by 37 four times, giving 65 × 1874161 = 121820465.
            int hashCode = (((this.title != null ? this.title.hashCode() : 0) * 37) + (this.reportPeriodDesc != null ? this.reportPeriodDesc.hashCode() : 0)) * 37;
            int hashCode2 = ((this.netOperateCashFlow != null ? this.netOperateCashFlow.hashCode() : 0) + hashCode) * 37;
            i = (((this.netInvestCashFlow != null ? this.netInvestCashFlow.hashCode() : 0) + hashCode2) * 37) + (this.netFinanceCashFlow != null ? this.netFinanceCashFlow.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
