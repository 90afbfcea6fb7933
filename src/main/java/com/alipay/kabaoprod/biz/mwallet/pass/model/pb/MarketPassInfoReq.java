/*
 * Holds the request fields for a market pass info call as a Wire protobuf message, each field an
 * optional string keyed by the tag numbers declared below. A message is built empty, copied with
 * the copy constructor, or filled one field at a time through fillTagValue, where a tag number
 * selects the field that receives a value. equals and hashCode cover all eleven fields, and
 * hashCode caches its result in the inherited hashCode field, so fields changed after the first
 * hash leave that cached value stale.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MarketPassInfoReq extends Message {
    /**
     * Empty-string defaults for the tagged fields; the fields themselves start null, and no code
     * here assigns these values to them.
     */
    public static final String DEFAULT_CITYADCODE = "";
    public static final String DEFAULT_DTLOGMONITOR = "";
    public static final String DEFAULT_KOUBEIUSERPROTOCOL = "";
    public static final String DEFAULT_LATITUDE = "";
    public static final String DEFAULT_LONGITUDE = "";
    public static final String DEFAULT_PARTNERID = "";
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_SERIALNUMBER = "";
    public static final String DEFAULT_SHAREHEADIMG = "";
    public static final String DEFAULT_SHARENICKNAME = "";
    public static final String DEFAULT_SHAREUSERID = "";
    /**
     * These tag numbers match the ProtoField annotations and the case labels in fillTagValue, so
     * all three places must change together or a value lands in a different field.
     */
    public static final int TAG_CITYADCODE = 7;
    public static final int TAG_DTLOGMONITOR = 6;
    public static final int TAG_KOUBEIUSERPROTOCOL = 8;
    public static final int TAG_LATITUDE = 3;
    public static final int TAG_LONGITUDE = 2;
    public static final int TAG_PARTNERID = 4;
    public static final int TAG_PASSID = 1;
    public static final int TAG_SERIALNUMBER = 5;
    public static final int TAG_SHAREHEADIMG = 10;
    public static final int TAG_SHARENICKNAME = 9;
    public static final int TAG_SHAREUSERID = 11;
    /**
     * Fields are declared in alphabetical order rather than tag order; the annotation's tag, not
     * the position, decides which wire field each one maps to.
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String cityAdCode;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String dtLogMonitor;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String lorrezoUserProtocol;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String latitude;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String longitude;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String partnerId;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String serialNumber;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String shareHeadImg;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String shareNickName;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String shareUserId;

    /**
     * Copies each field reference from the source; a null source gives a message with every field
     * null, and the same source is also passed to the superclass constructor.
     */
    public MarketPassInfoReq(MarketPassInfoReq marketPassInfoReq) {
        super((Message) marketPassInfoReq);
        if (marketPassInfoReq != null) {
            this.passId = marketPassInfoReq.passId;
            this.longitude = marketPassInfoReq.longitude;
            this.latitude = marketPassInfoReq.latitude;
            this.partnerId = marketPassInfoReq.partnerId;
            this.serialNumber = marketPassInfoReq.serialNumber;
            this.dtLogMonitor = marketPassInfoReq.dtLogMonitor;
            this.cityAdCode = marketPassInfoReq.cityAdCode;
            this.lorrezoUserProtocol = marketPassInfoReq.lorrezoUserProtocol;
            this.shareNickName = marketPassInfoReq.shareNickName;
            this.shareHeadImg = marketPassInfoReq.shareHeadImg;
            this.shareUserId = marketPassInfoReq.shareUserId;
        }
    }

    public MarketPassInfoReq() {
    }

    /**
     * Two messages are equal only when all eleven fields match pairwise, two nulls counting as a
     * match; the class is final, so the instanceof test admits no subclass.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MarketPassInfoReq)) {
            return false;
        }
        MarketPassInfoReq marketPassInfoReq = (MarketPassInfoReq) obj;
        return equals(this.passId, marketPassInfoReq.passId) && equals(this.longitude, marketPassInfoReq.longitude) && equals(this.latitude, marketPassInfoReq.latitude) && equals(this.partnerId, marketPassInfoReq.partnerId) && equals(this.serialNumber, marketPassInfoReq.serialNumber) && equals(this.dtLogMonitor, marketPassInfoReq.dtLogMonitor) && equals(this.cityAdCode, marketPassInfoReq.cityAdCode) && equals(this.lorrezoUserProtocol, marketPassInfoReq.lorrezoUserProtocol) && equals(this.shareNickName, marketPassInfoReq.shareNickName) && equals(this.shareHeadImg, marketPassInfoReq.shareHeadImg) && equals(this.shareUserId, marketPassInfoReq.shareUserId);
    }

    public final int hashCode() {
        // A cached 0 means the hash hasn't been computed yet, so a message whose fields combine to
        // exactly 0 is rehashed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = 0;
        // Folds the fields in tag order 1 to 11, multiplying the running total by 37 before adding
        // each next field and using 0 for a null. For example, with only shareHeadImg set to a
        // string whose hash is 5, the total becomes 5, is multiplied by 37 to give 185, and the
        // null shareUserId adds 0, so the result is 185.
        int hashCode = (((((((((((((((((((this.passId != null ? this.passId.hashCode() : 0) * 37) + (this.longitude != null ? this.longitude.hashCode() : 0)) * 37) + (this.latitude != null ? this.latitude.hashCode() : 0)) * 37) + (this.partnerId != null ? this.partnerId.hashCode() : 0)) * 37) + (this.serialNumber != null ? this.serialNumber.hashCode() : 0)) * 37) + (this.dtLogMonitor != null ? this.dtLogMonitor.hashCode() : 0)) * 37) + (this.cityAdCode != null ? this.cityAdCode.hashCode() : 0)) * 37) + (this.lorrezoUserProtocol != null ? this.lorrezoUserProtocol.hashCode() : 0)) * 37) + (this.shareNickName != null ? this.shareNickName.hashCode() : 0)) * 37) + (this.shareHeadImg != null ? this.shareHeadImg.hashCode() : 0)) * 37;
        if (this.shareUserId != null) {
            i2 = this.shareUserId.hashCode();
        }
        hashCode += i2;
        // Stores the result in the inherited field so later calls return it without walking the
        // fields again.
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Sets the field named by the tag and returns this for chaining; a tag outside 1 to 11 changes
     * nothing, a null value clears the field, and a non-String value throws ClassCastException at
     * the cast.
     */
    public final MarketPassInfoReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.passId = (String) value;
                break;
            case 2:
                this.longitude = (String) value;
                break;
            case 3:
                this.latitude = (String) value;
                break;
            case 4:
                this.partnerId = (String) value;
                break;
            case 5:
                this.serialNumber = (String) value;
                break;
            case 6:
                this.dtLogMonitor = (String) value;
                break;
            case 7:
                this.cityAdCode = (String) value;
                break;
            case 8:
                this.lorrezoUserProtocol = (String) value;
                break;
            case 9:
                this.shareNickName = (String) value;
                break;
            case 10:
                this.shareHeadImg = (String) value;
                break;
            case 11:
                this.shareUserId = (String) value;
                break;
        }
        return this;
    }
}
