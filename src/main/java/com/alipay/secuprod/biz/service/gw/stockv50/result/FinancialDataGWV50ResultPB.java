/*
 * Carries a financial-data result as a Wire protobuf message: the same success flag, result
 * strings and externalData map as the other results here, plus four nested messages from the model
 * package under tags 11 to 14. Fields are filled per tag through fillTagValue or copied by
 * reference from another instance. equals and hashCode both walk the same nine fields, delegating
 * to the nested messages' own equals and hashCode, and the hash is cached in the inherited
 * hashCode field after the first call.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.alipay.secuprod.biz.service.gw.stockv50.model.AssetLiabilityBaseInfoV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.model.CashFlowBaseInfoV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.model.FinanceKeyIndexV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.model.ProfitBaseInfoV50PB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class FinancialDataGWV50ResultPB extends Message {
    /**
     * No code in this class applies these defaults; every field starts as null.
     */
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
    public static final Boolean DEFAULT_SUCCESS = true;
    /**
     * The nested message fields omit Datatype, so Wire encodes them according to their declared
     * message types.
     */
    @ProtoField(tag = 14)
    public AssetLiabilityBaseInfoV50PB assetLiabilityBaseInfo;
    @ProtoField(tag = 13)
    public CashFlowBaseInfoV50PB cashFlowBaseInfo;
    @ProtoField(tag = 5)
    public MapStringString externalData;
    @ProtoField(tag = 11)
    public FinanceKeyIndexV50PB financeKeyIndex;
    @ProtoField(tag = 12)
    public ProfitBaseInfoV50PB profitBaseInfo;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * Assigns references only, so the nested message objects and externalData are shared with the
     * source, not cloned. A null source leaves every field null.
     */
    public FinancialDataGWV50ResultPB(FinancialDataGWV50ResultPB financialDataGWV50ResultPB) {
        super(financialDataGWV50ResultPB);
        if (financialDataGWV50ResultPB != null) {
            this.success = financialDataGWV50ResultPB.success;
            this.resultCode = financialDataGWV50ResultPB.resultCode;
            this.resultDesc = financialDataGWV50ResultPB.resultDesc;
            this.resultView = financialDataGWV50ResultPB.resultView;
            this.externalData = financialDataGWV50ResultPB.externalData;
            this.financeKeyIndex = financialDataGWV50ResultPB.financeKeyIndex;
            this.profitBaseInfo = financialDataGWV50ResultPB.profitBaseInfo;
            this.cashFlowBaseInfo = financialDataGWV50ResultPB.cashFlowBaseInfo;
            this.assetLiabilityBaseInfo = financialDataGWV50ResultPB.assetLiabilityBaseInfo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FinancialDataGWV50ResultPB)) {
            return false;
        }
        FinancialDataGWV50ResultPB financialDataGWV50ResultPB = (FinancialDataGWV50ResultPB) obj;
        // Null-tolerant comparison of all nine fields; each nested message decides equality
        // through its own equals.
        if (!equals(this.success, financialDataGWV50ResultPB.success) || !equals(this.resultCode, financialDataGWV50ResultPB.resultCode) || !equals(this.resultDesc, financialDataGWV50ResultPB.resultDesc) || !equals(this.resultView, financialDataGWV50ResultPB.resultView) || !equals(this.externalData, financialDataGWV50ResultPB.externalData) || !equals(this.financeKeyIndex, financialDataGWV50ResultPB.financeKeyIndex) || !equals(this.profitBaseInfo, financialDataGWV50ResultPB.profitBaseInfo) || !equals(this.cashFlowBaseInfo, financialDataGWV50ResultPB.cashFlowBaseInfo) || !equals(this.assetLiabilityBaseInfo, financialDataGWV50ResultPB.assetLiabilityBaseInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the field for the given tag and returns this. Tags outside 1 to 5 and 11 to 14 are
     * ignored, and a value of the wrong class throws ClassCastException.
     */
    public final FinancialDataGWV50ResultPB fillTagValue(int tag, Object value) {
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
                this.financeKeyIndex = (FinanceKeyIndexV50PB) value;
                break;
            case 12:
                this.profitBaseInfo = (ProfitBaseInfoV50PB) value;
                break;
            case 13:
                this.cashFlowBaseInfo = (CashFlowBaseInfoV50PB) value;
                break;
            case 14:
                this.assetLiabilityBaseInfo = (AssetLiabilityBaseInfoV50PB) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i;
        int i2;
        int i3;
        int i4;
        int i5;
        int i6;
        int i7;
        int i8 = 0;
        // A stored 0 is treated as "not computed", so a message with all nine fields null, whose
        // hash is 0, is recomputed on each call.
        int i9 = this.hashCode;
        if (i9 != 0) {
            return i9;
        }
        if (this.success != null) {
            i = this.success.hashCode();
        } else {
            i = 0;
        }
        // Running total h becomes (h + fieldHash) * 37 for each field in turn, with 0 used for a
        // null field. For example, success = true alone gives 1231 multiplied by 37 eight times,
        // wrapping on overflow.
        int i10 = i * 37;
        if (this.resultCode != null) {
            i2 = this.resultCode.hashCode();
        } else {
            i2 = 0;
        }
        int i11 = (i10 + i2) * 37;
        if (this.resultDesc != null) {
            i3 = this.resultDesc.hashCode();
        } else {
            i3 = 0;
        }
        int i12 = (i11 + i3) * 37;
        if (this.resultView != null) {
            i4 = this.resultView.hashCode();
        } else {
            i4 = 0;
        }
        int i13 = (i12 + i4) * 37;
        if (this.externalData != null) {
            i5 = this.externalData.hashCode();
        } else {
            i5 = 0;
        }
        int i14 = (i13 + i5) * 37;
        if (this.financeKeyIndex != null) {
            i6 = this.financeKeyIndex.hashCode();
        } else {
            i6 = 0;
        }
        int i15 = (i14 + i6) * 37;
        if (this.profitBaseInfo != null) {
            i7 = this.profitBaseInfo.hashCode();
        } else {
            i7 = 0;
        }
        int i16 = (i15 + i7) * 37;
        if (this.cashFlowBaseInfo != null) {
            i8 = this.cashFlowBaseInfo.hashCode();
        }
        // i8 was initialised to 0, so a null cashFlowBaseInfo contributes 0 without an else
        // branch.
        int i17 = (i16 + i8) * 37;
        int i19 = 0;
        if (this.assetLiabilityBaseInfo != null) {
            i19 = this.assetLiabilityBaseInfo.hashCode();
        }
        // The final field is added without multiplying, giving eight multiplications by 37 for
        // nine fields.
        int i18 = i17 + i19;
        // Changes made to any field, including inside the nested messages, after this point are
        // not reflected in the cached hash.
        this.hashCode = i18;
        return i18;
    }

    /**
     * All fields start null until set directly or through fillTagValue.
     */
    public FinancialDataGWV50ResultPB() {
    }
}
