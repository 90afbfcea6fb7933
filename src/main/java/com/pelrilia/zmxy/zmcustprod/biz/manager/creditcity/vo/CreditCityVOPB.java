/*
 * Holds a Wire protobuf message with a repeated list of CreditCityInfoVOPB entries (tag 1) plus
 * desc, icon and protocalTxt strings (tags 2 to 4). The copy constructor takes all four fields
 * from another instance, and fillTagValue sets one field by tag. equals and hashCode cover the
 * same four fields, and the hash is cached in the inherited hashCode field after its first nonzero
 * computation.
 */
package com.pelrilia.zmxy.zmcustprod.biz.manager.creditcity.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CreditCityVOPB extends Message {
    public static final int TAG_DESC = 2;
    public static final int TAG_ICON = 3;
    public static final int TAG_INFOS = 1;
    public static final int TAG_PROTOCALTXT = 4;
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_PROTOCALTXT = "";
    /**
     * Default value for infos: an empty list, matching the empty-string defaults of the other
     * fields.
     */
    public static final List<CreditCityInfoVOPB> DEFAULT_INFOS = Collections.emptyList();
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<CreditCityInfoVOPB> infos;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String icon;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String protocalTxt;

    public CreditCityVOPB() {
    }

    public CreditCityVOPB(CreditCityVOPB creditCityVOPB) {
        super(creditCityVOPB);
        // With a null source, every field stays null.
        if (creditCityVOPB != null) {
            this.infos = copyOf(creditCityVOPB.infos);
            this.desc = creditCityVOPB.desc;
            this.icon = creditCityVOPB.icon;
            this.protocalTxt = creditCityVOPB.protocalTxt;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CreditCityVOPB)) {
            return false;
        }
        CreditCityVOPB creditCityVOPB = (CreditCityVOPB) obj;
        // Equal only when the infos lists and all three strings match.
        if (!equals(this.infos, creditCityVOPB.infos) || !equals(this.desc, creditCityVOPB.desc) || !equals(this.icon, creditCityVOPB.icon) || !equals(this.protocalTxt, creditCityVOPB.protocalTxt)) {
            isEqual = false;
        }
        return isEqual;
    }

    public final CreditCityVOPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                // For tag 1, obj must be a List, and its element type is not checked here; tags 2
                // to 4 need a String or null, and other tags leave the message unchanged.
                this.infos = immutableCopyOf((List) obj);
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
        // A cached 0 means the hash has not been computed yet.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null infos contributes 1, the same value an empty list's hashCode gives, so null and
        // empty lists hash alike, while null strings contribute 0. The result is ((infos × 37 +
        // desc) × 37 + icon) × 37 + protocalTxt.
        int hashCode = ((this.icon != null ? this.icon.hashCode() : 0) + (((this.desc != null ? this.desc.hashCode() : 0) + ((this.infos != null ? this.infos.hashCode() : 1) * 37)) * 37)) * 37;
        result = this.protocalTxt != null ? this.protocalTxt.hashCode() : 0;
        this.hashCode = hashCode + result;
        return this.hashCode;
    }
}
