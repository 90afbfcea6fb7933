/*
 * Holds a Wire protobuf message with six strings: itemId, partnerId, passName, shopName, distance
 * and url on tags 1 to 6. Instances are built empty and filled by tag through fillTagValue, or
 * copied from another instance. equals and hashCode both use all six fields in tag order, and the
 * hash is cached in the field inherited from Message.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ExclusiveInfoDTO extends Message {
    public static final String DEFAULT_DISTANCE = "";
    public static final String DEFAULT_ITEMID = "";
    public static final String DEFAULT_PARTNERID = "";
    public static final String DEFAULT_PASSNAME = "";
    public static final String DEFAULT_SHOPNAME = "";
    public static final String DEFAULT_URL = "";
    public static final int TAG_DISTANCE = 5;
    public static final int TAG_ITEMID = 1;
    public static final int TAG_PARTNERID = 2;
    public static final int TAG_PASSNAME = 3;
    public static final int TAG_SHOPNAME = 4;
    public static final int TAG_URL = 6;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String distance;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String itemId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String partnerId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String passName;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String shopName;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String url;

    public ExclusiveInfoDTO() {
    }

    /**
     * Copies the six String references. A null argument leaves all six fields null.
     */
    public ExclusiveInfoDTO(ExclusiveInfoDTO exclusiveInfoDTO) {
        super(exclusiveInfoDTO);
        if (exclusiveInfoDTO != null) {
            this.itemId = exclusiveInfoDTO.itemId;
            this.partnerId = exclusiveInfoDTO.partnerId;
            this.passName = exclusiveInfoDTO.passName;
            this.shopName = exclusiveInfoDTO.shopName;
            this.distance = exclusiveInfoDTO.distance;
            this.url = exclusiveInfoDTO.url;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExclusiveInfoDTO)) {
            return false;
        }
        ExclusiveInfoDTO exclusiveInfoDTO = (ExclusiveInfoDTO) obj;
        // Compares itemId, partnerId, passName, shopName, distance, then url, and stops at the
        // first field that differs.
        return equals(this.itemId, exclusiveInfoDTO.itemId) && equals(this.partnerId, exclusiveInfoDTO.partnerId) && equals(this.passName, exclusiveInfoDTO.passName) && equals(this.shopName, exclusiveInfoDTO.shopName) && equals(this.distance, exclusiveInfoDTO.distance) ? equals(this.url, exclusiveInfoDTO.url) : false;
    }

    /**
     * Tags other than 1 to 6 are ignored. A non-String value throws ClassCastException, and null
     * clears the field.
     */
    public final ExclusiveInfoDTO fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.itemId = (String) value;
                break;
            case 2:
                this.partnerId = (String) value;
                break;
            case 3:
                this.passName = (String) value;
                break;
            case 4:
                this.shopName = (String) value;
                break;
            case 5:
                this.distance = (String) value;
                break;
            case 6:
                this.url = (String) value;
                break;
        }
        return this;
    }

    /**
     * Each field is multiplied by 37 once for every field that follows it. For example, only
     * shopName "a" gives 97*37*37 = 132,793, while only url "a" gives 97. An all-null message
     * hashes to 0 and so is recomputed on each call.
     */
    @Override
    public final int hashCode() {
        int result = 1;
        int cached = this.hashCode;
        if (cached == 0) {
            int hashCode;
            // The local variable cached is reused here for itemId's hash. Only the else branch
            // reads cached as the stored value.
            cached = this.itemId != null ? this.itemId.hashCode() : 0;
            result = cached * 37;
            if (this.partnerId != null) {
                hashCode = this.partnerId.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.passName != null) {
                hashCode = this.passName.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.shopName != null) {
                hashCode = this.shopName.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.distance != null) {
                hashCode = this.distance.hashCode();
            } else {
                hashCode = 0;
            }
            // url is added last with weight 1. Once cached, the result is not cleared by later
            // fillTagValue calls.
            result = ((hashCode + result) * 37) + (this.url != null ? this.url.hashCode() : 0);
            this.hashCode = result;
        } else {
            result = cached;
        }
        return result;
    }
}
