/*
 * Carries a stock's introduction result in a second layout as a Wire protobuf message: the shared
 * success flag, result strings and externalData map, plus nine descriptive strings under tags 11
 * to 19. Fields are set per tag through fillTagValue or copied by reference from another instance.
 * equals and hashCode cover the same fourteen fields in the same order, so equal messages hash
 * alike. The hash is cached in the inherited hashCode field on first use, so fields should be
 * fully set before then.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class HkBaseIntroductionGWV50ResultPB extends Message {
    /**
     * These DEFAULT_ strings are declared but never assigned by this class; unset fields remain
     * null.
     */
    public static final String DEFAULT_BUSINESS = "";
    public static final String DEFAULT_CHINAME = "";
    public static final String DEFAULT_CURRENCYUNIT = "";
    public static final String DEFAULT_INDUCHS = "";
    public static final String DEFAULT_ISSUEPRICE = "";
    public static final String DEFAULT_ISSUEVOL = "";
    public static final String DEFAULT_LISTDATE = "";
    public static final String DEFAULT_LISTEDSHARES = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_TRADEUNIT = "";
    public static final int TAG_BUSINESS = 19;
    public static final int TAG_CHINAME = 11;
    public static final int TAG_CURRENCYUNIT = 18;
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_INDUCHS = 15;
    public static final int TAG_ISSUEPRICE = 13;
    public static final int TAG_ISSUEVOL = 14;
    public static final int TAG_LISTDATE = 12;
    public static final int TAG_LISTEDSHARES = 16;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TRADEUNIT = 17;
    /**
     * The field success is not initialised from this default and starts as null.
     */
    public static final Boolean DEFAULT_SUCCESS = true;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String business;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String chiName;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String currencyUnit;
    /**
     * With no Datatype given, Wire encodes this field according to its declared type,
     * MapStringString.
     */
    @ProtoField(tag = 5)
    public MapStringString externalData;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String induCHS;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String issuePrice;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String issueVol;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String listDate;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String listedShares;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String tradeUnit;

    /**
     * Copies references, so the externalData map object is shared with the source. A null source
     * produces a message with all fields null.
     */
    public HkBaseIntroductionGWV50ResultPB(HkBaseIntroductionGWV50ResultPB hkBaseIntroductionGWV50ResultPB) {
        super(hkBaseIntroductionGWV50ResultPB);
        if (hkBaseIntroductionGWV50ResultPB != null) {
            this.success = hkBaseIntroductionGWV50ResultPB.success;
            this.resultCode = hkBaseIntroductionGWV50ResultPB.resultCode;
            this.resultDesc = hkBaseIntroductionGWV50ResultPB.resultDesc;
            this.resultView = hkBaseIntroductionGWV50ResultPB.resultView;
            this.externalData = hkBaseIntroductionGWV50ResultPB.externalData;
            this.chiName = hkBaseIntroductionGWV50ResultPB.chiName;
            this.listDate = hkBaseIntroductionGWV50ResultPB.listDate;
            this.issuePrice = hkBaseIntroductionGWV50ResultPB.issuePrice;
            this.issueVol = hkBaseIntroductionGWV50ResultPB.issueVol;
            this.induCHS = hkBaseIntroductionGWV50ResultPB.induCHS;
            this.listedShares = hkBaseIntroductionGWV50ResultPB.listedShares;
            this.tradeUnit = hkBaseIntroductionGWV50ResultPB.tradeUnit;
            this.currencyUnit = hkBaseIntroductionGWV50ResultPB.currencyUnit;
            this.business = hkBaseIntroductionGWV50ResultPB.business;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HkBaseIntroductionGWV50ResultPB)) {
            return false;
        }
        HkBaseIntroductionGWV50ResultPB hkBaseIntroductionGWV50ResultPB = (HkBaseIntroductionGWV50ResultPB) obj;
        // Every one of the fourteen fields goes through Message's null-tolerant equals helper; two
        // nulls match, and the first difference returns false.
        if (!equals(this.success, hkBaseIntroductionGWV50ResultPB.success) || !equals(this.resultCode, hkBaseIntroductionGWV50ResultPB.resultCode) || !equals(this.resultDesc, hkBaseIntroductionGWV50ResultPB.resultDesc) || !equals(this.resultView, hkBaseIntroductionGWV50ResultPB.resultView) || !equals(this.externalData, hkBaseIntroductionGWV50ResultPB.externalData) || !equals(this.chiName, hkBaseIntroductionGWV50ResultPB.chiName) || !equals(this.listDate, hkBaseIntroductionGWV50ResultPB.listDate) || !equals(this.issuePrice, hkBaseIntroductionGWV50ResultPB.issuePrice) || !equals(this.issueVol, hkBaseIntroductionGWV50ResultPB.issueVol) || !equals(this.induCHS, hkBaseIntroductionGWV50ResultPB.induCHS) || !equals(this.listedShares, hkBaseIntroductionGWV50ResultPB.listedShares) || !equals(this.tradeUnit, hkBaseIntroductionGWV50ResultPB.tradeUnit) || !equals(this.currencyUnit, hkBaseIntroductionGWV50ResultPB.currencyUnit) || !equals(this.business, hkBaseIntroductionGWV50ResultPB.business)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the field for the given tag and returns this. Unknown tags are ignored, and a value of the
     * wrong type throws ClassCastException.
     */
    public final HkBaseIntroductionGWV50ResultPB fillTagValue(int tag, Object value) {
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
                this.chiName = (String) value;
                break;
            case 12:
                this.listDate = (String) value;
                break;
            case 13:
                this.issuePrice = (String) value;
                break;
            case 14:
                this.issueVol = (String) value;
                break;
            case 15:
                this.induCHS = (String) value;
                break;
            case 16:
                this.listedShares = (String) value;
                break;
            case 17:
                this.tradeUnit = (String) value;
                break;
            case 18:
                this.currencyUnit = (String) value;
                break;
            case 19:
                this.business = (String) value;
                break;
        }
        return this;
    }

    /**
     * Builds the hash field by field and caches it. A message whose fields are all null hashes to
     * 0, which is also the "not computed" marker, so that case is recomputed each call.
     */
    @Override
    public final int hashCode() {
        int i;
        int i2;
        int i3;
        int i4;
        int i5;
        int i6;
        int i7;
        int i8;
        int i9;
        int i10;
        int i11;
        int i12;
        int i13 = 0;
        int i14 = this.hashCode;
        if (i14 != 0) {
            return i14;
        }
        if (this.success != null) {
            i = this.success.hashCode();
        } else {
            i = 0;
        }
        // Each step computes h = (h + fieldHash) * 37, using 0 for null. For example, chiName
        // alone set gives its string hash multiplied by 37 eight times, once for each of the eight
        // fields after it.
        int i15 = i * 37;
        if (this.resultCode != null) {
            i2 = this.resultCode.hashCode();
        } else {
            i2 = 0;
        }
        int i16 = (i15 + i2) * 37;
        if (this.resultDesc != null) {
            i3 = this.resultDesc.hashCode();
        } else {
            i3 = 0;
        }
        int i17 = (i16 + i3) * 37;
        if (this.resultView != null) {
            i4 = this.resultView.hashCode();
        } else {
            i4 = 0;
        }
        int i18 = (i17 + i4) * 37;
        if (this.externalData != null) {
            i5 = this.externalData.hashCode();
        } else {
            i5 = 0;
        }
        int i19 = (i18 + i5) * 37;
        if (this.chiName != null) {
            i6 = this.chiName.hashCode();
        } else {
            i6 = 0;
        }
        int i20 = (i19 + i6) * 37;
        if (this.listDate != null) {
            i7 = this.listDate.hashCode();
        } else {
            i7 = 0;
        }
        int i21 = (i20 + i7) * 37;
        if (this.issuePrice != null) {
            i8 = this.issuePrice.hashCode();
        } else {
            i8 = 0;
        }
        int i22 = (i21 + i8) * 37;
        if (this.issueVol != null) {
            i9 = this.issueVol.hashCode();
        } else {
            i9 = 0;
        }
        int i23 = (i22 + i9) * 37;
        if (this.induCHS != null) {
            i10 = this.induCHS.hashCode();
        } else {
            i10 = 0;
        }
        int i24 = (i23 + i10) * 37;
        if (this.listedShares != null) {
            i11 = this.listedShares.hashCode();
        } else {
            i11 = 0;
        }
        int i25 = (i24 + i11) * 37;
        if (this.tradeUnit != null) {
            i12 = this.tradeUnit.hashCode();
        } else {
            i12 = 0;
        }
        int i26 = (i25 + i12) * 37;
        // i13 starts at 0, so a null currencyUnit adds nothing without needing an else branch.
        if (this.currencyUnit != null) {
            i13 = this.currencyUnit.hashCode();
        }
        int i27 = (i26 + i13) * 37;
        // i14 still holds 0 here, because a nonzero cached value would already have returned, so a
        // null business adds 0.
        if (this.business != null) {
            i14 = this.business.hashCode();
        }
        // The last field is added without a final multiplication: fourteen fields, thirteen
        // multiplications by 37.
        int i28 = i27 + i14;
        // The cache is never reset, so assigning a field after this line does not change what
        // hashCode returns.
        this.hashCode = i28;
        return i28;
    }

    /**
     * Creates a message with every field null, to be filled through fillTagValue or direct
     * assignment.
     */
    public HkBaseIntroductionGWV50ResultPB() {
    }
}
