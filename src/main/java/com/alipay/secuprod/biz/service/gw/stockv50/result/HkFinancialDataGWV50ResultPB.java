/*
 * Holds one gateway response. It pairs a status header (success flag, result code, description,
 * view text and an externalData string map, at tags 1 to 5) with four Hong Kong
 * financial-statement sections at tags 11 to 14. Values come in through fillTagValue, keyed by the
 * same tag numbers as the @ProtoField annotations, or through the copy constructor. equals and
 * hashCode then walk all nine fields in the same fixed order. hashCode keeps its result in the
 * inherited hashCode field, so a field changed after a nonzero hash has been cached is not
 * reflected in later calls.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.alipay.secuprod.biz.service.gw.stockv50.model.HkAssetLiabilityBaseInfoGWV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.model.HkCashFlowBaseInfoGWV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.model.HkFinanceKeyIndexGWV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.model.HkProfitBaseInfoGWV50PB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class HkFinancialDataGWV50ResultPB extends Message {
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_ASSETLIABILITYBASEINFO = 14;
    public static final int TAG_CASHFLOWBASEINFO = 13;
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_FINANCEKEYINDEX = 11;
    public static final int TAG_PROFITBASEINFO = 12;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    /**
     * success is the only default here that is not empty: it is true. A field missing from a
     * copied instance is still left null by the constructors rather than set to this value.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(true);
    @ProtoField(tag = 14)
    public HkAssetLiabilityBaseInfoGWV50PB assetLiabilityBaseInfo;
    @ProtoField(tag = 13)
    public HkCashFlowBaseInfoGWV50PB cashFlowBaseInfo;
    /**
     * externalData is a MapStringString, whose entries are a List rather than a java.util.Map.
     * Equality therefore depends on entry order.
     */
    @ProtoField(tag = 5)
    public MapStringString externalData;
    @ProtoField(tag = 11)
    public HkFinanceKeyIndexGWV50PB financeKeyIndex;
    @ProtoField(tag = 12)
    public HkProfitBaseInfoGWV50PB profitBaseInfo;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * Leaves every field null; fields are then set through fillTagValue or by direct assignment,
     * since they are public.
     */
    public HkFinancialDataGWV50ResultPB() {
    }

    /**
     * Copies all nine fields from another instance by plain assignment. The section messages and
     * the map are the same objects in both instances, so a change made through one instance is
     * visible through the other. The null check guards only the field copies.
     */
    public HkFinancialDataGWV50ResultPB(HkFinancialDataGWV50ResultPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.externalData = builder.externalData;
            this.financeKeyIndex = builder.financeKeyIndex;
            this.profitBaseInfo = builder.profitBaseInfo;
            this.cashFlowBaseInfo = builder.cashFlowBaseInfo;
            this.assetLiabilityBaseInfo = builder.assetLiabilityBaseInfo;
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean z = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof HkFinancialDataGWV50ResultPB)) {
            return false;
        }
        HkFinancialDataGWV50ResultPB result = (HkFinancialDataGWV50ResultPB) o;
        // Compares the fields in tag order with the base class's null-safe two-argument equals;
        // the && chain stops at the first mismatch. z starts true and is cleared only when that
        // chain fails. The cached hashCode value plays no part in the comparison.
        if (!(equals(this.success, result.success) && equals(this.resultCode, result.resultCode) && equals(this.resultDesc, result.resultDesc) && equals(this.resultView, result.resultView) && equals(this.externalData, result.externalData) && equals(this.financeKeyIndex, result.financeKeyIndex) && equals(this.profitBaseInfo, result.profitBaseInfo) && equals(this.cashFlowBaseInfo, result.cashFlowBaseInfo) && equals(this.assetLiabilityBaseInfo, result.assetLiabilityBaseInfo))) {
            z = false;
        }
        return z;
    }

    /**
     * Stores value in the field whose tag matches and returns this, so calls can be chained. An
     * unmatched tag such as 6 falls through the switch and changes nothing. A value of the wrong
     * type makes the cast throw ClassCastException, and a null value clears the field.
     */
    public final HkFinancialDataGWV50ResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.externalData = (MapStringString) value;
                break;
            case 11:
                this.financeKeyIndex = (HkFinanceKeyIndexGWV50PB) value;
                break;
            case 12:
                this.profitBaseInfo = (HkProfitBaseInfoGWV50PB) value;
                break;
            case 13:
                this.cashFlowBaseInfo = (HkCashFlowBaseInfoGWV50PB) value;
                break;
            case 14:
                this.assetLiabilityBaseInfo = (HkAssetLiabilityBaseInfoGWV50PB) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // 0 doubles as "not yet computed". A message whose hash really is 0, such as one with
        // every field null (each step adds 0 and multiplies by 37), is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            int i;
            int hashCode2;
            int hashCode3;
            // Folds the first five fields as ((((s*37+rc)*37+rd)*37+rv)*37+ext)*37, using 0 for
            // each null; the four sections below are added the same way. int arithmetic wraps
            // silently on overflow.
            int hashCode4 = (((((((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37) + (this.externalData != null ? this.externalData.hashCode() : 0)) * 37;
            if (this.financeKeyIndex != null) {
                hashCode = this.financeKeyIndex.hashCode();
            } else {
                hashCode = 0;
            }
            // Each step adds one section's hash, or 0 if the section is null, to the running total
            // and multiplies by 37. hashCode and i are reused in turn as that total.
            hashCode = (hashCode4 + hashCode) * 37;
            if (this.profitBaseInfo != null) {
                i = this.profitBaseInfo.hashCode();
            } else {
                i = 0;
            }
            i = (i + hashCode) * 37;
            if (this.cashFlowBaseInfo != null) {
                hashCode2 = this.cashFlowBaseInfo.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode = (hashCode2 + i) * 37;
            if (this.assetLiabilityBaseInfo != null) {
                hashCode3 = this.assetLiabilityBaseInfo.hashCode();
            } else {
                hashCode3 = 0;
            }
            // The last section is added without a trailing *37. For example, if only
            // assetLiabilityBaseInfo is set, with hash h, every earlier step yields 0 and the
            // result is just h.
            result = hashCode + hashCode3;
            this.hashCode = result;
        }
        return result;
    }
}
