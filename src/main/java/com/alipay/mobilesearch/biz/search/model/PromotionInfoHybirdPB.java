/*
 * Models one promotion attached to a search hit as a Wire protobuf message. It holds seven scalar
 * fields and an extObj map message, and has no repeated fields. Like the hit and group messages,
 * it is filled by tag through fillTagValue or copied by the copy constructor. It compares and
 * hashes all eight fields in tag order, caching the hash in the inherited hashCode field.
 */
package com.alipay.mobilesearch.biz.search.model;

import com.alipay.mobilesearch.biz.assistant.hybird.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PromotionInfoHybirdPB extends Message {
    /**
     * Defaults exist for the seven scalar fields only; extObj has none. Every field starts null
     * regardless of these constants.
     */
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_LOGO = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PLATSUBSIDYTAG = "";
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final int TAG_CODE = 1;
    public static final int TAG_EXTOBJ = 8;
    public static final int TAG_ICON = 2;
    public static final int TAG_ID = 5;
    public static final int TAG_LOGO = 6;
    public static final int TAG_NAME = 3;
    public static final int TAG_PLATSUBSIDYTAG = 7;
    public static final int TAG_TYPE = 4;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String code;
    @ProtoField(tag = 8)
    public MapStringString extObj;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String icon;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String id;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String logo;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String name;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String platSubsidyTag;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer type;

    /**
     * There are no repeated fields, so a non-null source has every field, extObj included,
     * assigned by reference and shared with the copy. A null source leaves all fields null.
     */
    public PromotionInfoHybirdPB(PromotionInfoHybirdPB promotionInfoHybirdPB) {
        super((Message) promotionInfoHybirdPB);
        if (promotionInfoHybirdPB != null) {
            this.code = promotionInfoHybirdPB.code;
            this.icon = promotionInfoHybirdPB.icon;
            this.name = promotionInfoHybirdPB.name;
            this.type = promotionInfoHybirdPB.type;
            this.id = promotionInfoHybirdPB.id;
            this.logo = promotionInfoHybirdPB.logo;
            this.platSubsidyTag = promotionInfoHybirdPB.platSubsidyTag;
            this.extObj = promotionInfoHybirdPB.extObj;
        }
    }

    public PromotionInfoHybirdPB() {
    }

    /**
     * Equal only when all eight fields match in tag order. An object of any other class is never
     * equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PromotionInfoHybirdPB)) {
            return false;
        }
        PromotionInfoHybirdPB promotionInfoHybirdPB = (PromotionInfoHybirdPB) obj;
        return equals(this.code, promotionInfoHybirdPB.code) && equals(this.icon, promotionInfoHybirdPB.icon) && equals(this.name, promotionInfoHybirdPB.name) && equals(this.type, promotionInfoHybirdPB.type) && equals(this.id, promotionInfoHybirdPB.id) && equals(this.logo, promotionInfoHybirdPB.logo) && equals(this.platSubsidyTag, promotionInfoHybirdPB.platSubsidyTag) && equals(this.extObj, promotionInfoHybirdPB.extObj);
    }

    /**
     * Sets one field for tags 1 to 8 and returns this, and any other tag is ignored. A null value
     * clears the field, and a mismatched value type throws ClassCastException.
     */
    public final PromotionInfoHybirdPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.code = (String) obj;
                break;
            case 2:
                this.icon = (String) obj;
                break;
            case 3:
                this.name = (String) obj;
                break;
            case 4:
                this.type = (Integer) obj;
                break;
            case 5:
                this.id = (String) obj;
                break;
            case 6:
                this.logo = (String) obj;
                break;
            case 7:
                this.platSubsidyTag = (String) obj;
                break;
            case 8:
                this.extObj = (MapStringString) obj;
                break;
        }
        return this;
    }

    /**
     * An instance with all fields null hashes to 0, the same value that marks the cache as empty,
     * so its hash is recomputed on every call. The cache is never reset when fields change
     * afterwards.
     */
    @Override
    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int extObjHash = 0;
        // Fields fold in tag order with multiplier 37. With only code "a" set, the start is 97 *
        // 37 + 0 = 3589, and each later null field just multiplies the running value by 37.
        int result = ((this.code != null ? this.code.hashCode() : 0) * 37) + (this.icon != null ? this.icon.hashCode() : 0);
        result = (result * 37) + (this.name != null ? this.name.hashCode() : 0);
        result = (result * 37) + (this.type != null ? this.type.hashCode() : 0);
        result = (result * 37) + (this.id != null ? this.id.hashCode() : 0);
        result = (result * 37) + (this.logo != null ? this.logo.hashCode() : 0);
        result = (result * 37) + (this.platSubsidyTag != null ? this.platSubsidyTag.hashCode() : 0);
        if (this.extObj != null) {
            extObjHash = this.extObj.hashCode();
        }
        result = (result * 37) + extObjHash;
        this.hashCode = result;
        return result;
    }
}
