/*
 * Defines the wire message that returns financial data for a security: the shared success, result
 * code, description, view and extra-data fields, plus three nested messages for profit, cash flow
 * and asset-liability data under tags 11, 12 and 13. Values are set through the public fields or
 * through fillTagValue by tag number, and the copy constructor, equals and hashCode cover the same
 * eight fields in the same order.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.alipay.secuprod.biz.service.gw.stockv50.model.USAssetLiabilityBaseInfoV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.model.USCashFlowBaseInfoV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.model.USProfitBaseInfoV50PB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UsFinancialDataGWV50ResultPB extends Message {

    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_ASSETLIABILITYBASEINFO = 13;
    public static final int TAG_CASHFLOWBASEINFO = 12;
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_PROFITBASEINFO = 11;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    /**
     * The defaults are not applied to fields in this class; a new instance starts with every field
     * null.
     */
    public static final Boolean DEFAULT_SUCCESS = true;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    @ProtoField(tag = 5)
    public MapStringString externalData;

    /**
     * The three nested messages are stored as whole objects, so a change made inside one is
     * visible to every instance that shares it.
     */
    @ProtoField(tag = 11)
    public USProfitBaseInfoV50PB profitBaseInfo;

    @ProtoField(tag = 12)
    public USCashFlowBaseInfoV50PB cashFlowBaseInfo;

    @ProtoField(tag = 13)
    public USAssetLiabilityBaseInfoV50PB assetLiabilityBaseInfo;

    public UsFinancialDataGWV50ResultPB() {
    }

    /**
     * With a null source, the new instance keeps all fields null.
     */
    public UsFinancialDataGWV50ResultPB(UsFinancialDataGWV50ResultPB usFinancialDataGWV50ResultPB) {
        super(usFinancialDataGWV50ResultPB);
        if (usFinancialDataGWV50ResultPB != null) {
            this.success = usFinancialDataGWV50ResultPB.success;
            this.resultCode = usFinancialDataGWV50ResultPB.resultCode;
            this.resultDesc = usFinancialDataGWV50ResultPB.resultDesc;
            this.resultView = usFinancialDataGWV50ResultPB.resultView;
            this.externalData = usFinancialDataGWV50ResultPB.externalData;
            // The nested messages are copied by reference, so the copy and the source share the
            // same profit, cash flow and asset-liability objects.
            this.profitBaseInfo = usFinancialDataGWV50ResultPB.profitBaseInfo;
            this.cashFlowBaseInfo = usFinancialDataGWV50ResultPB.cashFlowBaseInfo;
            this.assetLiabilityBaseInfo = usFinancialDataGWV50ResultPB.assetLiabilityBaseInfo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UsFinancialDataGWV50ResultPB)) {
            return false;
        }
        UsFinancialDataGWV50ResultPB usFinancialDataGWV50ResultPB = (UsFinancialDataGWV50ResultPB) obj;
        // Nested messages are compared through their own equals, so two results are equal only if
        // all three nested objects compare equal as well.
        return equals(this.success, usFinancialDataGWV50ResultPB.success) && equals(this.resultCode, usFinancialDataGWV50ResultPB.resultCode) && equals(this.resultDesc, usFinancialDataGWV50ResultPB.resultDesc) && equals(this.resultView, usFinancialDataGWV50ResultPB.resultView) && equals(this.externalData, usFinancialDataGWV50ResultPB.externalData) && equals(this.profitBaseInfo, usFinancialDataGWV50ResultPB.profitBaseInfo) && equals(this.cashFlowBaseInfo, usFinancialDataGWV50ResultPB.cashFlowBaseInfo) && equals(this.assetLiabilityBaseInfo, usFinancialDataGWV50ResultPB.assetLiabilityBaseInfo);
    }

    @Override
    public final int hashCode() {
        // The hash is cached only when nonzero; an all-null instance gives 0 and is recomputed on
        // every call, and later field changes do not update a cached value.
        int result = this.hashCode;
        if (result == 0) {
            // For example, if only assetLiabilityBaseInfo is set, the result is its hash; if only
            // cashFlowBaseInfo is set with hash h, the result is 37h.
            result = ((((((((((((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37) + (this.externalData != null ? this.externalData.hashCode() : 0)) * 37) + (this.profitBaseInfo != null ? this.profitBaseInfo.hashCode() : 0)) * 37) + (this.cashFlowBaseInfo != null ? this.cashFlowBaseInfo.hashCode() : 0)) * 37) + (this.assetLiabilityBaseInfo != null ? this.assetLiabilityBaseInfo.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * The method sets one field for the given tag and returns this for chaining. Tags other than 1
     * to 5 and 11 to 13 are ignored, and a mismatched value type throws ClassCastException.
     */
    public final UsFinancialDataGWV50ResultPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.success = (Boolean) object;
                break;
            case 2:
                this.resultCode = (String) object;
                break;
            case 3:
                this.resultDesc = (String) object;
                break;
            case 4:
                this.resultView = (String) object;
                break;
            case 5:
                this.externalData = (MapStringString) object;
                break;
            case 11:
                this.profitBaseInfo = (USProfitBaseInfoV50PB) object;
                break;
            case 12:
                this.cashFlowBaseInfo = (USCashFlowBaseInfoV50PB) object;
                break;
            case 13:
                this.assetLiabilityBaseInfo = (USAssetLiabilityBaseInfoV50PB) object;
                break;
        }
        return this;
    }
}
