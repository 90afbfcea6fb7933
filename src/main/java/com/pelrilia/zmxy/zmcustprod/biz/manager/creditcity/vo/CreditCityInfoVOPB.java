/*
 * Holds a Wire protobuf message with four optional string fields: title (tag 1), desc (2), icon
 * (3) and protocalTxt (4). The tag constants and ProtoField annotations map each field to its wire
 * tag. The copy constructor copies all four fields from another instance, and fillTagValue sets
 * one field by tag number. equals and hashCode compare and hash all four fields, caching the hash
 * in the inherited hashCode field.
 */
package com.pelrilia.zmxy.zmcustprod.biz.manager.creditcity.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CreditCityInfoVOPB extends Message {
    /**
     * These constants match the ProtoField tags below and the cases in fillTagValue.
     */
    public static final int TAG_DESC = 2;
    public static final int TAG_ICON = 3;
    public static final int TAG_PROTOCALTXT = 4;
    public static final int TAG_TITLE = 1;
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_PROTOCALTXT = "";
    public static final String DEFAULT_TITLE = "";
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String icon;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String protocalTxt;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;

    public CreditCityInfoVOPB() {
    }

    public CreditCityInfoVOPB(CreditCityInfoVOPB creditCityInfoVOPB) {
        super(creditCityInfoVOPB);
        // With a null source, every field stays null.
        if (creditCityInfoVOPB != null) {
            this.title = creditCityInfoVOPB.title;
            this.desc = creditCityInfoVOPB.desc;
            this.icon = creditCityInfoVOPB.icon;
            this.protocalTxt = creditCityInfoVOPB.protocalTxt;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CreditCityInfoVOPB)) {
            return false;
        }
        CreditCityInfoVOPB creditCityInfoVOPB = (CreditCityInfoVOPB) obj;
        // Equal only when all four fields match; the first two are grouped, but the result is the
        // same as testing the four in turn.
        if (!(equals(this.title, creditCityInfoVOPB.title) && equals(this.desc, creditCityInfoVOPB.desc)) || !equals(this.icon, creditCityInfoVOPB.icon) || !equals(this.protocalTxt, creditCityInfoVOPB.protocalTxt)) {
            isEqual = false;
        }
        return isEqual;
    }

    /**
     * Tags other than 1 to 4 are ignored and the message is returned unchanged; for known tags,
     * obj must be a String or null, or the cast throws ClassCastException.
     */
    public final CreditCityInfoVOPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.title = (String) obj;
                break;
            case 2:
                this.desc = (String) obj;
                break;
            case 3:
                this.icon = (String) obj;
                break;
            case 4:
                this.protocalTxt = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 counts as not yet computed, so a message whose hash really is 0 is
        // rehashed on every call. The hash is ((title × 37 + desc) × 37 + icon) × 37 +
        // protocalTxt, with each null field counting as 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = ((this.icon != null ? this.icon.hashCode() : 0) + (((this.desc != null ? this.desc.hashCode() : 0) + ((this.title != null ? this.title.hashCode() : 0) * 37)) * 37)) * 37;
        result = this.protocalTxt != null ? this.protocalTxt.hashCode() : 0;
        this.hashCode = hashCode + result;
        return this.hashCode;
    }
}
