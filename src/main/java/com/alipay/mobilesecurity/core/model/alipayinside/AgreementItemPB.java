/*
 * Wire protobuf message describing one agreement item: type, value, description, tips, default and
 * limit strings plus two booleans, under tags 1 to 8. Fields start null and are filled directly or
 * by tag through fillTagValue. equals compares all eight fields; hashCode folds them in tag order
 * with multiplier 37 and caches the result in the inherited hashCode field.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class AgreementItemPB extends Message {
    public static final int TAG_DEFAULTVALUE = 6;
    public static final int TAG_DESC = 3;
    public static final int TAG_ISCUSTOMOPEN = 8;
    public static final int TAG_ISOPEN = 4;
    public static final int TAG_LIMITVALUE = 7;
    public static final int TAG_TIPS = 5;
    public static final int TAG_TYPE = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String defaultValue;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 8, type = Datatype.BOOL)
    public Boolean isCustomOpen;
    @ProtoField(tag = 4, type = Datatype.BOOL)
    public Boolean isOpen;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String limitValue;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String tips;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String type;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;
    /**
     * These DEFAULT_ constants are not assigned by the constructors here, so a new item's fields
     * stay null.
     */
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_VALUE = "";
    public static final String DEFAULT_DESC = "";
    public static final Boolean DEFAULT_ISOPEN = Boolean.valueOf(false);
    public static final String DEFAULT_TIPS = "";
    public static final String DEFAULT_DEFAULTVALUE = "";
    public static final String DEFAULT_LIMITVALUE = "";
    public static final Boolean DEFAULT_ISCUSTOMOPEN = Boolean.valueOf(false);

    public AgreementItemPB() {
    }

    /**
     * Copies all eight field references; a null other leaves every field null.
     */
    public AgreementItemPB(AgreementItemPB other) {
        super(other);
        if (other != null) {
            this.type = other.type;
            this.value = other.value;
            this.desc = other.desc;
            this.isOpen = other.isOpen;
            this.tips = other.tips;
            this.defaultValue = other.defaultValue;
            this.limitValue = other.limitValue;
            this.isCustomOpen = other.isCustomOpen;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AgreementItemPB)) {
            return false;
        }
        AgreementItemPB other = (AgreementItemPB) obj;
        // Every one of the eight fields must match, in tag order, under the null-safe helper.
        return equals(this.type, other.type) && equals(this.value, other.value) && equals(this.desc, other.desc) && equals(this.isOpen, other.isOpen) && equals(this.tips, other.tips) && equals(this.defaultValue, other.defaultValue) && equals(this.limitValue, other.limitValue) && equals(this.isCustomOpen, other.isCustomOpen);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        // A cached nonzero hash is returned at once; an all-null item folds to 0 and is recomputed
        // on every call.
        if (result != 0) {
            return result;
        }
        int hashCode;
        // The fold is ((type*37+value)*37+desc)... up to +isCustomOpen, with null as 0; int
        // overflow wraps silently, which still yields a usable hash.
        int hashCode2 = (this.type != null ? this.type.hashCode() : 0) * 37;
        if (this.value != null) {
            hashCode = this.value.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.desc != null) {
            hashCode = this.desc.hashCode();
        } else {
            hashCode = 0;
        }
        // From here the two locals swap roles: hashCode carries the running total and hashCode2
        // holds the isOpen hash, until tips is folded in and they swap back.
        hashCode = (hashCode + hashCode2) * 37;
        if (this.isOpen != null) {
            hashCode2 = this.isOpen.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode += hashCode2;
        hashCode *= 37;
        if (this.tips != null) {
            hashCode2 = this.tips.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.defaultValue != null) {
            hashCode = this.defaultValue.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.limitValue != null) {
            hashCode = this.limitValue.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        // isCustomOpen is added last without a multiplier, so an item whose only set field is
        // isCustomOpen=true hashes to 1231.
        if (this.isCustomOpen != null) {
            i = this.isCustomOpen.hashCode();
        }
        result = hashCode2 + i;
        this.hashCode = result;
        return result;
    }

    public final AgreementItemPB fillTagValue(int tag, Object value) {
        // Cases follow the TAG_ constants; any other tag is ignored, and a value of the wrong type
        // throws ClassCastException.
        switch (tag) {
            case 1:
                this.type = (String) value;
                break;
            case 2:
                this.value = (String) value;
                break;
            case 3:
                this.desc = (String) value;
                break;
            case 4:
                this.isOpen = (Boolean) value;
                break;
            case 5:
                this.tips = (String) value;
                break;
            case 6:
                this.defaultValue = (String) value;
                break;
            case 7:
                this.limitValue = (String) value;
                break;
            case 8:
                this.isCustomOpen = (Boolean) value;
                break;
        }
        return this;
    }
}
