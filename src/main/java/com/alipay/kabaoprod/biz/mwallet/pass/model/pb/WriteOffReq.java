/*
 * Holds a Wire protobuf request that writes off a pass. Its six String fields are pass and partner
 * ids, a serial number, longitude and latitude, and a sharing user's id. fillTagValue sets one
 * field per TAG_ constant, and the copy constructor copies all six references. equals and hashCode
 * cover every field, with the hash cached in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WriteOffReq extends Message {

    public static final int TAG_PASSID = 1;

    public static final int TAG_PARTNERID = 2;

    public static final int TAG_SERIALNUMBER = 3;

    public static final int TAG_LONGITUDE = 4;

    public static final int TAG_LATITUDE = 5;

    public static final int TAG_SHAREUSERID = 6;

    /**
     * These defaults are never assigned here, so unset fields stay null, and equals treats null
     * and the empty string as different.
     */
    public static final String DEFAULT_PASSID = "";

    public static final String DEFAULT_PARTNERID = "";

    public static final String DEFAULT_SERIALNUMBER = "";

    public static final String DEFAULT_LONGITUDE = "";

    public static final String DEFAULT_LATITUDE = "";

    public static final String DEFAULT_SHAREUSERID = "";

    /**
     * 票券Id
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String passId;

    /**
     * 合作方Id
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String partnerId;

    /**
     * 核销编码
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String serialNumber;

    /**
     * 经度
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String longitude;

    /**
     * 纬度
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String latitude;

    /**
     * 分享者用户ID
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String shareUserId;

    public WriteOffReq() {}

    /**
     * A null object leaves all six fields null after the super call.
     */
    public WriteOffReq(WriteOffReq object) {
        super(object);
        if (object != null) {
            passId = object.passId;
            partnerId = object.partnerId;
            serialNumber = object.serialNumber;
            longitude = object.longitude;
            latitude = object.latitude;
            shareUserId = object.shareUserId;
        }
    }

    /**
     * Every branch casts to String, so a non-String value such as an Integer throws
     * ClassCastException, while null passes and clears the field. Unknown tags are ignored, and
     * this is returned so calls can be chained.
     */
    public final WriteOffReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_PASSID:
                this.passId = (String) value;
                break;
            case TAG_PARTNERID:
                this.partnerId = (String) value;
                break;
            case TAG_SERIALNUMBER:
                this.serialNumber = (String) value;
                break;
            case TAG_LONGITUDE:
                this.longitude = (String) value;
                break;
            case TAG_LATITUDE:
                this.latitude = (String) value;
                break;
            case TAG_SHAREUSERID:
                this.shareUserId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof WriteOffReq)) {
            return false;
        }
        WriteOffReq obj = (WriteOffReq) object;
        // All six fields must match through the inherited equals helper for two requests to be
        // equal.
        return (equals(passId, obj.passId) &&
                equals(partnerId, obj.partnerId) &&
                equals(serialNumber, obj.serialNumber) &&
                equals(longitude, obj.longitude) &&
                equals(latitude, obj.latitude) &&
                equals(shareUserId, obj.shareUserId));
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 counts as not computed, so a request with every field null is
        // rehashed on each call. Fields changed after the first call keep the old cached hash.
        int hashCode = this.hashCode;

        if (hashCode == 0) {
            // Folds in fields with multiplier 37, null adding 0. With only shareUserId set to "a"
            // (String hash 97), the earlier nulls keep the sum at 0 and the result is 0*37+97 =
            // 97.
            hashCode = (passId != null ? passId.hashCode() : 0);
            hashCode = hashCode * 37 + ((partnerId != null ? partnerId.hashCode() : 0));
            hashCode = hashCode * 37 + ((serialNumber != null ? serialNumber.hashCode() : 0));
            hashCode = hashCode * 37 + ((longitude != null ? longitude.hashCode() : 0));
            hashCode = hashCode * 37 + ((latitude != null ? latitude.hashCode() : 0));
            hashCode = hashCode * 37 + ((shareUserId != null ? shareUserId.hashCode() : 0));
            this.hashCode = hashCode;
        }

        return hashCode;
    }

}
