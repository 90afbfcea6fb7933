/*
 * Carries a stock's introduction result as a Wire protobuf message: a success flag, three result
 * strings, an externalData map and nine descriptive strings, each bound to a wire tag by
 * @ProtoField. Instances are filled one field at a time through fillTagValue, or copied from
 * another instance by the copy constructor. equals and hashCode both cover the same fourteen
 * fields, so any two messages that compare equal also hash alike. The hash is computed once and
 * kept in the hashCode field inherited from Message, so all fields should be set before the first
 * hashCode call.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class BaseIntroductionGWV50ResultPB extends Message {
    /**
     * Nothing in this class assigns these DEFAULT_ values. A message built with the no-argument
     * constructor has every field null, and callers that want a default must apply one themselves.
     */
    public static final String DEFAULT_BRIEFINTROTEXT = "";
    public static final String DEFAULT_COMPANYLOGO = "";
    public static final String DEFAULT_COMPANYNAME = "";
    public static final String DEFAULT_INDUSTRYBELONGED = "";
    public static final String DEFAULT_ISSUEPRICE = "";
    public static final String DEFAULT_ISSUEVOLUME = "";
    public static final String DEFAULT_LISTEDDATE = "";
    public static final String DEFAULT_MAINOPERBUSINESS = "";
    public static final String DEFAULT_REGIONBELONGED = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_BRIEFINTROTEXT = 12;
    public static final int TAG_COMPANYLOGO = 13;
    public static final int TAG_COMPANYNAME = 11;
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_INDUSTRYBELONGED = 18;
    public static final int TAG_ISSUEPRICE = 15;
    public static final int TAG_ISSUEVOLUME = 16;
    public static final int TAG_LISTEDDATE = 14;
    public static final int TAG_MAINOPERBUSINESS = 19;
    public static final int TAG_REGIONBELONGED = 17;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    /**
     * Although the default is true, the success field itself starts as null, and equals and
     * hashCode treat null as a value distinct from true.
     */
    public static final Boolean DEFAULT_SUCCESS = true;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String briefIntroText;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String companyLogo;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String companyName;
    /**
     * No Datatype is given here, unlike the string fields, so Wire takes the encoding from the
     * field's declared type, MapStringString.
     */
    @ProtoField(tag = 5)
    public MapStringString externalData;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String industryBelonged;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String issuePrice;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String issueVolume;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String listedDate;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String mainOperBusiness;
    /**
     * TAG_REGIONBELONGED is 17, so this annotation means the same as a literal tag of 17.
     */
    @ProtoField(tag = TAG_REGIONBELONGED, type = Datatype.STRING)
    public String regionBelonged;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * Copies each field reference from the source into the new object. Mutable values such as
     * externalData end up shared between the two objects, not duplicated. A null source is passed
     * to super and skipped here, which yields a message whose fields are all null.
     */
    public BaseIntroductionGWV50ResultPB(BaseIntroductionGWV50ResultPB baseIntroductionGWV50ResultPB) {
        super(baseIntroductionGWV50ResultPB);
        if (baseIntroductionGWV50ResultPB != null) {
            this.success = baseIntroductionGWV50ResultPB.success;
            this.resultCode = baseIntroductionGWV50ResultPB.resultCode;
            this.resultDesc = baseIntroductionGWV50ResultPB.resultDesc;
            this.resultView = baseIntroductionGWV50ResultPB.resultView;
            this.externalData = baseIntroductionGWV50ResultPB.externalData;
            this.companyName = baseIntroductionGWV50ResultPB.companyName;
            this.briefIntroText = baseIntroductionGWV50ResultPB.briefIntroText;
            this.companyLogo = baseIntroductionGWV50ResultPB.companyLogo;
            this.listedDate = baseIntroductionGWV50ResultPB.listedDate;
            this.issuePrice = baseIntroductionGWV50ResultPB.issuePrice;
            this.issueVolume = baseIntroductionGWV50ResultPB.issueVolume;
            this.regionBelonged = baseIntroductionGWV50ResultPB.regionBelonged;
            this.industryBelonged = baseIntroductionGWV50ResultPB.industryBelonged;
            this.mainOperBusiness = baseIntroductionGWV50ResultPB.mainOperBusiness;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BaseIntroductionGWV50ResultPB)) {
            return false;
        }
        BaseIntroductionGWV50ResultPB baseIntroductionGWV50ResultPB = (BaseIntroductionGWV50ResultPB) obj;
        // Message's two-argument equals helper is used for each field, so it accepts nulls; a
        // field that is null on both sides counts as equal. Any single mismatch among the fourteen
        // fields makes the result false.
        if (!equals(this.success, baseIntroductionGWV50ResultPB.success) || !equals(this.resultCode, baseIntroductionGWV50ResultPB.resultCode) || !equals(this.resultDesc, baseIntroductionGWV50ResultPB.resultDesc) || !equals(this.resultView, baseIntroductionGWV50ResultPB.resultView) || !equals(this.externalData, baseIntroductionGWV50ResultPB.externalData) || !equals(this.companyName, baseIntroductionGWV50ResultPB.companyName) || !equals(this.briefIntroText, baseIntroductionGWV50ResultPB.briefIntroText) || !equals(this.companyLogo, baseIntroductionGWV50ResultPB.companyLogo) || !equals(this.listedDate, baseIntroductionGWV50ResultPB.listedDate) || !equals(this.issuePrice, baseIntroductionGWV50ResultPB.issuePrice) || !equals(this.issueVolume, baseIntroductionGWV50ResultPB.issueVolume) || !equals(this.regionBelonged, baseIntroductionGWV50ResultPB.regionBelonged) || !equals(this.industryBelonged, baseIntroductionGWV50ResultPB.industryBelonged) || !equals(this.mainOperBusiness, baseIntroductionGWV50ResultPB.mainOperBusiness)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the field with the given tag and returns this, so calls can be chained. An unknown tag is
     * ignored, and a value of the wrong type throws ClassCastException.
     */
    public final BaseIntroductionGWV50ResultPB fillTagValue(int tag, Object value) {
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
                this.companyName = (String) value;
                break;
            case 12:
                this.briefIntroText = (String) value;
                break;
            case 13:
                this.companyLogo = (String) value;
                break;
            case 14:
                this.listedDate = (String) value;
                break;
            case 15:
                this.issuePrice = (String) value;
                break;
            case 16:
                this.issueVolume = (String) value;
                break;
            // Matches tag 17, the same value that the regionBelonged annotation uses.
            case TAG_REGIONBELONGED:
                this.regionBelonged = (String) value;
                break;
            case 18:
                this.industryBelonged = (String) value;
                break;
            case 19:
                this.mainOperBusiness = (String) value;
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
        int i8;
        int i9;
        int i10;
        int i11;
        int i12 = 0;
        // The cached value 0 means "not yet computed". A message whose fields are all null really
        // does hash to 0, so that case is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        if (this.success != null) {
            i = this.success.hashCode();
        } else {
            i = 0;
        }
        // Each step adds one field's hash, or 0 for null, and multiplies the running total by 37,
        // in the same field order as equals. For example, with only success = false set, the
        // result is 1237 (Boolean.FALSE.hashCode()) multiplied by 37 thirteen times, wrapping on
        // int overflow.
        int i13 = i * 37;
        if (this.resultCode != null) {
            i2 = this.resultCode.hashCode();
        } else {
            i2 = 0;
        }
        int i14 = (i13 + i2) * 37;
        if (this.resultDesc != null) {
            i3 = this.resultDesc.hashCode();
        } else {
            i3 = 0;
        }
        int i15 = (i14 + i3) * 37;
        if (this.resultView != null) {
            i4 = this.resultView.hashCode();
        } else {
            i4 = 0;
        }
        int i16 = (i15 + i4) * 37;
        if (this.externalData != null) {
            i5 = this.externalData.hashCode();
        } else {
            i5 = 0;
        }
        int i17 = (i16 + i5) * 37;
        if (this.companyName != null) {
            i6 = this.companyName.hashCode();
        } else {
            i6 = 0;
        }
        int i18 = (i17 + i6) * 37;
        if (this.briefIntroText != null) {
            i7 = this.briefIntroText.hashCode();
        } else {
            i7 = 0;
        }
        int i19 = (i18 + i7) * 37;
        if (this.companyLogo != null) {
            i8 = this.companyLogo.hashCode();
        } else {
            i8 = 0;
        }
        int i20 = (i19 + i8) * 37;
        if (this.listedDate != null) {
            i9 = this.listedDate.hashCode();
        } else {
            i9 = 0;
        }
        int i21 = (i20 + i9) * 37;
        if (this.issuePrice != null) {
            i10 = this.issuePrice.hashCode();
        } else {
            i10 = 0;
        }
        int i22 = (i21 + i10) * 37;
        if (this.issueVolume != null) {
            i11 = this.issueVolume.hashCode();
        } else {
            i11 = 0;
        }
        int i23 = (i22 + i11) * 37;
        if (this.regionBelonged != null) {
            i12 = this.regionBelonged.hashCode();
        }
        int i24 = (i23 + i12) * 37;
        int i25 = 0;
        if (this.industryBelonged != null) {
            i25 = this.industryBelonged.hashCode();
        }
        int i26 = (i24 + i25) * 37;
        int i27 = 0;
        if (this.mainOperBusiness != null) {
            i27 = this.mainOperBusiness.hashCode();
        }
        // The last field is added without a final multiplication, so fourteen fields produce
        // thirteen multiplications by 37.
        int i28 = i26 + i27;
        // The cache is never cleared, so assigning a field after this call leaves hashCode
        // returning the old value.
        this.hashCode = i28;
        return i28;
    }

    /**
     * Leaves every field null. fillTagValue or direct field assignment fills the message
     * afterwards.
     */
    public BaseIntroductionGWV50ResultPB() {
    }
}
