/*
 * Defines the wire message that returns basic introduction data for a listed security: the shared
 * success, result code, description, view and extra-data fields, followed by eight string fields
 * under tags 11 to 18. Values arrive either by direct assignment to the public fields or through
 * fillTagValue, which maps a protobuf tag number to a field. The copy constructor, equals,
 * hashCode and fillTagValue each cover the same thirteen fields, so a new field has to be added to
 * all four.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UsBaseIntroductionGWV50ResultPB extends Message {

    public static final String DEFAULT_BUSINESSDCRP = "";
    public static final String DEFAULT_CHINAME = "";
    public static final String DEFAULT_LISTEDDATE = "";
    public static final String DEFAULT_LISTEDSECTOR = "";
    public static final String DEFAULT_LITTLEPEOSTATUS = "";
    public static final String DEFAULT_PEOSTATUS = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_SECUCATEGORY = "";
    public static final String DEFAULT_SECUMARKET = "";
    public static final int TAG_BUSINESSDCRP = 17;
    public static final int TAG_CHINAME = 11;
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_LISTEDDATE = 12;
    public static final int TAG_LISTEDSECTOR = 13;
    public static final int TAG_LITTLEPEOSTATUS = 18;
    public static final int TAG_PEOSTATUS = 16;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SECUCATEGORY = 15;
    public static final int TAG_SECUMARKET = 14;
    public static final int TAG_SUCCESS = 1;
    /**
     * None of the DEFAULT_ values is applied here; a newly built instance has null in all thirteen
     * fields.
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
     * Tags 6 to 10 are unused in this message, so the type-specific fields start at 11, the same
     * as in the other results in this package.
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String chiName;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String listedDate;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String listedSector;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String secuMarket;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String secuCategory;

    /**
     * PEOStatus and littlePEOStatus are separate fields with separate tags, 16 and 18, and each is
     * handled on its own in every method below.
     */
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String PEOStatus;

    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String businessDcrp;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String littlePEOStatus;

    public UsBaseIntroductionGWV50ResultPB() {
    }

    /**
     * A null source gives an all-null instance, with no exception.
     */
    public UsBaseIntroductionGWV50ResultPB(UsBaseIntroductionGWV50ResultPB usBaseIntroductionGWV50ResultPB) {
        super(usBaseIntroductionGWV50ResultPB);
        // Each field is assigned by reference, so the copy shares its MapStringString with the
        // source.
        if (usBaseIntroductionGWV50ResultPB != null) {
            this.success = usBaseIntroductionGWV50ResultPB.success;
            this.resultCode = usBaseIntroductionGWV50ResultPB.resultCode;
            this.resultDesc = usBaseIntroductionGWV50ResultPB.resultDesc;
            this.resultView = usBaseIntroductionGWV50ResultPB.resultView;
            this.externalData = usBaseIntroductionGWV50ResultPB.externalData;
            this.chiName = usBaseIntroductionGWV50ResultPB.chiName;
            this.listedDate = usBaseIntroductionGWV50ResultPB.listedDate;
            this.listedSector = usBaseIntroductionGWV50ResultPB.listedSector;
            this.secuMarket = usBaseIntroductionGWV50ResultPB.secuMarket;
            this.secuCategory = usBaseIntroductionGWV50ResultPB.secuCategory;
            this.PEOStatus = usBaseIntroductionGWV50ResultPB.PEOStatus;
            this.businessDcrp = usBaseIntroductionGWV50ResultPB.businessDcrp;
            this.littlePEOStatus = usBaseIntroductionGWV50ResultPB.littlePEOStatus;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UsBaseIntroductionGWV50ResultPB)) {
            return false;
        }
        UsBaseIntroductionGWV50ResultPB usBaseIntroductionGWV50ResultPB = (UsBaseIntroductionGWV50ResultPB) obj;
        // The check short-circuits at the first field that differs, in declaration order from
        // success through littlePEOStatus.
        return equals(this.success, usBaseIntroductionGWV50ResultPB.success) && equals(this.resultCode, usBaseIntroductionGWV50ResultPB.resultCode) && equals(this.resultDesc, usBaseIntroductionGWV50ResultPB.resultDesc) && equals(this.resultView, usBaseIntroductionGWV50ResultPB.resultView) && equals(this.externalData, usBaseIntroductionGWV50ResultPB.externalData) && equals(this.chiName, usBaseIntroductionGWV50ResultPB.chiName) && equals(this.listedDate, usBaseIntroductionGWV50ResultPB.listedDate) && equals(this.listedSector, usBaseIntroductionGWV50ResultPB.listedSector) && equals(this.secuMarket, usBaseIntroductionGWV50ResultPB.secuMarket) && equals(this.secuCategory, usBaseIntroductionGWV50ResultPB.secuCategory) && equals(this.PEOStatus, usBaseIntroductionGWV50ResultPB.PEOStatus) && equals(this.businessDcrp, usBaseIntroductionGWV50ResultPB.businessDcrp) && equals(this.littlePEOStatus, usBaseIntroductionGWV50ResultPB.littlePEOStatus);
    }

    @Override
    public final int hashCode() {
        // The result is cached in the inherited hashCode field, but only when it is nonzero. An
        // instance with every field null computes 0, so it is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            // Fields are folded in declaration order, multiplying by 37 before each addition, and
            // int overflow wraps silently. For example, if only littlePEOStatus is set, the result
            // equals its string hash; if only businessDcrp is set with hash h, the result is 37h.
            result = ((((((((((((((((((((((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37) + (this.externalData != null ? this.externalData.hashCode() : 0)) * 37) + (this.chiName != null ? this.chiName.hashCode() : 0)) * 37) + (this.listedDate != null ? this.listedDate.hashCode() : 0)) * 37) + (this.listedSector != null ? this.listedSector.hashCode() : 0)) * 37) + (this.secuMarket != null ? this.secuMarket.hashCode() : 0)) * 37) + (this.secuCategory != null ? this.secuCategory.hashCode() : 0)) * 37) + (this.PEOStatus != null ? this.PEOStatus.hashCode() : 0)) * 37) + (this.businessDcrp != null ? this.businessDcrp.hashCode() : 0)) * 37) + (this.littlePEOStatus != null ? this.littlePEOStatus.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * This method assigns one field per call and returns this. An unrecognized tag leaves the
     * object untouched, and a value of the wrong type throws ClassCastException at the cast.
     */
    public final UsBaseIntroductionGWV50ResultPB fillTagValue(int tag, Object object) {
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
            // Cases 11 to 18 all cast to String; a null object clears the field, since casting
            // null does not throw.
            case 11:
                this.chiName = (String) object;
                break;
            case 12:
                this.listedDate = (String) object;
                break;
            case 13:
                this.listedSector = (String) object;
                break;
            case 14:
                this.secuMarket = (String) object;
                break;
            case 15:
                this.secuCategory = (String) object;
                break;
            case 16:
                this.PEOStatus = (String) object;
                break;
            case 17:
                this.businessDcrp = (String) object;
                break;
            case 18:
                this.littlePEOStatus = (String) object;
                break;
        }
        return this;
    }
}
