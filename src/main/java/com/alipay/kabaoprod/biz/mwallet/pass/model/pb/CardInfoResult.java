/*
 * Holds one card-info response as a Wire protobuf message whose 21 public fields map one-to-one to
 * tags 1 through 21. A decoder can fill an instance tag by tag through fillTagValue, and the copy
 * constructor clones one instance field by field. The equals and hashCode methods both walk the
 * fields in tag order, so two instances that are equal field by field also hash alike. The hash is
 * computed once and then cached in the inherited hashCode field, so fields should not change after
 * the first hashCode call or the cached value goes stale.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CardInfoResult extends Message {
    /**
     * Empty-string, false and empty-list defaults, one per scalar or list field; the two
     * nested-message fields, primiryField and cardInfoV2, have no default here, and no constructor
     * assigns these values, so a new instance starts with every field null.
     */
    public static final List<AuxiliaryItem> DEFAULT_AUXILIARYFIELD = Collections.emptyList();
    public static final String DEFAULT_BACKGROUPIMG = "";
    public static final Boolean DEFAULT_CANBUY = Boolean.valueOf(false);
    public static final List<String> DEFAULT_DISCOUNTLIST = Collections.emptyList();
    public static final String DEFAULT_EXTRESULT = "";
    public static final String DEFAULT_OPERATIONS = "";
    public static final String DEFAULT_PARTNERID = "";
    public static final String DEFAULT_PASSID = "";
    public static final Boolean DEFAULT_PRESENTSUPORT = Boolean.valueOf(false);
    public static final String DEFAULT_RECHARGEFIELD = "";
    public static final String DEFAULT_RECHARGETEXT = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Boolean DEFAULT_SHARESUPORT = Boolean.valueOf(false);
    public static final String DEFAULT_STATUS = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_TEMPLATEID = "";
    public static final List<MobileRedirectWeaving> DEFAULT_WEAVINGLIST = Collections.emptyList();
    public static final int TAG_AUXILIARYFIELD = 12;
    public static final int TAG_BACKGROUPIMG = 18;
    public static final int TAG_CANBUY = 7;
    public static final int TAG_CARDINFOV2 = 20;
    public static final int TAG_DISCOUNTLIST = 19;
    public static final int TAG_EXTRESULT = 14;
    public static final int TAG_OPERATIONS = 13;
    public static final int TAG_PARTNERID = 16;
    public static final int TAG_PASSID = 6;
    public static final int TAG_PRESENTSUPORT = 9;
    public static final int TAG_PRIMIRYFIELD = 10;
    public static final int TAG_RECHARGEFIELD = 11;
    public static final int TAG_RECHARGETEXT = 17;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHARESUPORT = 8;
    public static final int TAG_STATUS = 15;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TEMPLATEID = 21;
    public static final int TAG_WEAVINGLIST = 5;
    /**
     * Repeated fields are held as lists; the three list fields (auxiliaryField, discountList,
     * weavingList) are the only ones whose null value hashes as 1 rather than 0.
     */
    @ProtoField(label = Label.REPEATED, tag = 12)
    public List<AuxiliaryItem> auxiliaryField;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String backgroupImg;
    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean canBuy;
    /**
     * Nested message field; copying an instance assigns this reference as is, so both copies share
     * one CardInfoV2 object.
     */
    @ProtoField(tag = 20)
    public CardInfoV2 cardInfoV2;
    @ProtoField(label = Label.REPEATED, tag = 19, type = Datatype.STRING)
    public List<String> discountList;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String extResult;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String operations;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String partnerId;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 9, type = Datatype.BOOL)
    public Boolean presentSuport;
    @ProtoField(tag = 10)
    public PrimiryField primiryField;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String rechargeField;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String rechargeText;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 8, type = Datatype.BOOL)
    public Boolean shareSuport;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String status;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 21, type = Datatype.STRING)
    public String templateId;
    @ProtoField(label = Label.REPEATED, tag = 5)
    public List<MobileRedirectWeaving> weavingList;

    public CardInfoResult() {
    }

    /**
     * Copy constructor: the superclass constructor receives the same source first, then each of
     * the 21 fields is taken over; a null source leaves every field null rather than failing.
     */
    public CardInfoResult(CardInfoResult builder) {
        super((Message) builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            // The three list fields go through copyOf, while the scalar fields and both nested
            // messages are assigned directly.
            this.weavingList = copyOf(builder.weavingList);
            this.passId = builder.passId;
            this.canBuy = builder.canBuy;
            this.shareSuport = builder.shareSuport;
            this.presentSuport = builder.presentSuport;
            this.primiryField = builder.primiryField;
            this.rechargeField = builder.rechargeField;
            this.auxiliaryField = copyOf(builder.auxiliaryField);
            this.operations = builder.operations;
            this.extResult = builder.extResult;
            this.status = builder.status;
            this.partnerId = builder.partnerId;
            this.rechargeText = builder.rechargeText;
            this.backgroupImg = builder.backgroupImg;
            this.discountList = copyOf(builder.discountList);
            this.cardInfoV2 = builder.cardInfoV2;
            this.templateId = builder.templateId;
        }
    }

    /**
     * Identity short-circuits to true; otherwise the other object must be a CardInfoResult, and
     * since the class is final no subclass instance can pass the instanceof check.
     */
    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            return true;
        }
        if (obj instanceof CardInfoResult) {
            CardInfoResult o = (CardInfoResult) obj;
            // Compares all 21 fields with the inherited two-argument equals helper in tag order
            // and stops at the first mismatch, so the same fields feed hashCode and a change to
            // one list must be made in the other.
            equals = equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.resultView, o.resultView) && equals(this.weavingList, o.weavingList) && equals(this.passId, o.passId) && equals(this.canBuy, o.canBuy) && equals(this.shareSuport, o.shareSuport) && equals(this.presentSuport, o.presentSuport) && equals(this.primiryField, o.primiryField) && equals(this.rechargeField, o.rechargeField) && equals(this.auxiliaryField, o.auxiliaryField) && equals(this.operations, o.operations) && equals(this.extResult, o.extResult) && equals(this.status, o.status) && equals(this.partnerId, o.partnerId) && equals(this.rechargeText, o.rechargeText) && equals(this.backgroupImg, o.backgroupImg) && equals(this.discountList, o.discountList) && equals(this.cardInfoV2, o.cardInfoV2) && equals(this.templateId, o.templateId);
        } else {
            equals = false;
        }
        return equals;
    }

    /**
     * Sets the single field named by a protobuf tag and returns this for chaining; a tag outside 1
     * to 21 matches no case and changes nothing, and a value of the wrong type for its tag throws
     * ClassCastException at the cast.
     */
    public final CardInfoResult fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case TAG_PASSID /*6*/:
                this.passId = (String) value;
                break;
            case TAG_CANBUY /*7*/:
                this.canBuy = (Boolean) value;
                break;
            case TAG_SHARESUPORT /*8*/:
                this.shareSuport = (Boolean) value;
                break;
            case TAG_PRESENTSUPORT /*9*/:
                this.presentSuport = (Boolean) value;
                break;
            case TAG_OPERATIONS /*13*/:
                this.operations = (String) value;
                break;
            case TAG_EXTRESULT /*14*/:
                this.extResult = (String) value;
                break;
            case TAG_STATUS /*15*/:
                this.status = (String) value;
                break;
            case TAG_PARTNERID /*16*/:
                this.partnerId = (String) value;
                break;
            case TAG_RECHARGETEXT /*17*/:
                this.rechargeText = (String) value;
                break;
            case TAG_BACKGROUPIMG /*18*/:
                this.backgroupImg = (String) value;
                break;
            case TAG_DISCOUNTLIST /*19*/:
                // List-valued tags (5, 12, 19) pass the incoming list through immutableCopyOf
                // instead of storing the reference directly.
                this.discountList = immutableCopyOf((List) value);
                break;
            case TAG_CARDINFOV2 /*20*/:
                this.cardInfoV2 = (CardInfoV2) value;
                break;
            case TAG_TEMPLATEID /*21*/:
                this.templateId = (String) value;
                break;
            case TAG_RESULTCODE /*2*/:
                this.resultCode = (String) value;
                break;
            case TAG_RESULTDESC /*3*/:
                this.resultDesc = (String) value;
                break;
            case TAG_RESULTVIEW /*4*/:
                this.resultView = (String) value;
                break;
            case TAG_WEAVINGLIST /*5*/:
                this.weavingList = immutableCopyOf((List) value);
                break;
            case TAG_PRIMIRYFIELD /*10*/:
                this.primiryField = (PrimiryField) value;
                break;
            case TAG_RECHARGEFIELD /*11*/:
                this.rechargeField = (String) value;
                break;
            case TAG_AUXILIARYFIELD /*12*/:
                this.auxiliaryField = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    /**
     * Folds every field into an int as acc = acc * 37 + fieldHash in tag order, so the field with
     * tag n ends up multiplied by 37 to the power 21 - n, with int overflow wrapping silently.
     */
    public final int hashCode() {
        int result = this.hashCode;
        // A stored 0 means the hash is not yet computed; a message whose hash really is 0 is
        // recomputed on every call.
        if (result == 0) {
            int i;
            // Tag 1 starts the chain; for example success = TRUE contributes Boolean's 1231 here,
            // which then picks up one more factor of 37 at each of the 20 later steps.
            int hashCode = (this.success != null ? this.success.hashCode() : 0) * 37;
            if (this.resultCode != null) {
                i = this.resultCode.hashCode();
            } else {
                i = 0;
            }
            hashCode = (hashCode + i) * 37;
            if (this.resultDesc != null) {
                i = this.resultDesc.hashCode();
            } else {
                i = 0;
            }
            hashCode = (hashCode + i) * 37;
            if (this.resultView != null) {
                i = this.resultView.hashCode();
            } else {
                i = 0;
            }
            // Null lists contribute 1 where other null fields contribute 0, so a null weavingList
            // and an empty one can still hash differently.
            hashCode = ((((((hashCode + i) * 37) + (this.weavingList != null ? this.weavingList.hashCode() : 1)) * 37) + (this.passId != null ? this.passId.hashCode() : 0)) * 37) + (this.canBuy != null ? this.canBuy.hashCode() : 0);
            hashCode = ((((hashCode * 37) + (this.shareSuport != null ? this.shareSuport.hashCode() : 0)) * 37) + (this.presentSuport != null ? this.presentSuport.hashCode() : 0)) * 37;
            if (this.primiryField != null) {
                i = this.primiryField.hashCode();
            } else {
                i = 0;
            }
            i = (((hashCode + i) * 37) + (this.rechargeField != null ? this.rechargeField.hashCode() : 0)) * 37;
            // The running value already carries its factor of 37 from the previous line, so
            // auxiliaryField's hash is added without another multiply.
            hashCode = (this.auxiliaryField != null ? this.auxiliaryField.hashCode() : 1) + i;
            int hashCode2 = (hashCode * 37) + (this.operations != null ? this.operations.hashCode() : 0);
            hashCode = ((((((hashCode2 * 37) + (this.extResult != null ? this.extResult.hashCode() : 0)) * 37) + (this.status != null ? this.status.hashCode() : 0)) * 37) + (this.partnerId != null ? this.partnerId.hashCode() : 0)) * 37;
            if (this.rechargeText != null) {
                i = this.rechargeText.hashCode();
            } else {
                i = 0;
            }
            hashCode = i + hashCode;
            hashCode = (((hashCode * 37) + (this.backgroupImg != null ? this.backgroupImg.hashCode() : 0)) * 37) + (this.discountList != null ? this.discountList.hashCode() : 1);
            hashCode = ((hashCode * 37) + (this.cardInfoV2 != null ? this.cardInfoV2.hashCode() : 0)) * 37;
            if (this.templateId != null) {
                i = this.templateId.hashCode();
            } else {
                i = 0;
            }
            result = hashCode + i;
            // Caches the result in the inherited field so later calls return it at once.
            this.hashCode = result;
        }
        return result;
    }
}
