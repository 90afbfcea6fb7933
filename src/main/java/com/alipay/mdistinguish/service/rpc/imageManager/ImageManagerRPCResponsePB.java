/*
 * Holds the image-manager RPC response as a Wire message with seven optional fields under tags 1
 * to 7: two flags, a bizType, a dbDeviceID, two result strings and an extra string. Values come in
 * by assignment, through the copy constructor, or through fillTagValue. equals and hashCode walk
 * the fields in tag order, and hashCode caches its value in the hashCode field inherited from
 * Message.
 */
package com.alipay.mdistinguish.service.rpc.imageManager;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ImageManagerRPCResponsePB extends Message {
    public static final Integer DEFAULT_BIZTYPE = Integer.valueOf(0);
    public static final Long DEFAULT_DBDEVICEID = Long.valueOf(0);
    public static final String DEFAULT_EXTRASTRING = "";
    public static final Boolean DEFAULT_ISBIZOVERTIME = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISSUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RETRESULT = "";
    public static final String DEFAULT_RETRESULT1 = "";
    public static final int TAG_BIZTYPE = 3;
    public static final int TAG_DBDEVICEID = 5;
    public static final int TAG_EXTRASTRING = 7;
    public static final int TAG_ISBIZOVERTIME = 2;
    public static final int TAG_ISSUCCESS = 1;
    public static final int TAG_RETRESULT = 4;
    public static final int TAG_RETRESULT1 = 6;
    /**
     * Only dbDeviceID is INT64 and so held as a Long. The tags in these annotations, the TAG_
     * constants and the fillTagValue cases must all agree.
     */
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer bizType;
    @ProtoField(tag = 5, type = Datatype.INT64)
    public Long dbDeviceID;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String extraString;
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean isBizOverTime;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean isSuccess;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String retResult;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String retResult1;

    public ImageManagerRPCResponsePB() {
    }

    /**
     * Copies all seven fields by reference. Every field type is immutable, and a null message
     * leaves every field null.
     */
    public ImageManagerRPCResponsePB(ImageManagerRPCResponsePB message) {
        super((Message) message);
        if (message != null) {
            this.isSuccess = message.isSuccess;
            this.isBizOverTime = message.isBizOverTime;
            this.bizType = message.bizType;
            this.retResult = message.retResult;
            this.dbDeviceID = message.dbDeviceID;
            this.retResult1 = message.retResult1;
            this.extraString = message.extraString;
        }
    }

    /**
     * Uses the same base-37 scheme as the request: each field's hash, or 0 if null, is added and
     * the total multiplied by 37, with extraString added last without a multiply. Example: with
     * only retResult1 set to "a" (hash 97), the result is 97 * 37 = 3589. With every field null
     * the result is 0, which the cache check reads as not yet computed, so it is recomputed on
     * each call.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int i;
            int i2;
            int result2 = (this.isSuccess != null ? this.isSuccess.hashCode() : 0) * 37;
            if (this.isBizOverTime != null) {
                i = this.isBizOverTime.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.bizType != null) {
                i = this.bizType.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.retResult != null) {
                i = this.retResult.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.dbDeviceID != null) {
                i = this.dbDeviceID.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.retResult1 != null) {
                i = this.retResult1.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.extraString != null) {
                i2 = this.extraString.hashCode();
            } else {
                i2 = 0;
            }
            // The cached value is never cleared, so assigning a field after the first call does
            // not change what is returned.
            result = result2 + i2;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Compares the fields in tag order with Message's two-argument helper. The first mismatch ends
     * the && chain, and null or a different class returns false before any field is read.
     */
    public final boolean equals(Object other) {
        boolean z = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ImageManagerRPCResponsePB)) {
            return false;
        }
        ImageManagerRPCResponsePB o = (ImageManagerRPCResponsePB) other;
        if (equals(this.isSuccess, o.isSuccess) && equals(this.isBizOverTime, o.isBizOverTime) && equals(this.bizType, o.bizType) && equals(this.retResult, o.retResult) && equals(this.dbDeviceID, o.dbDeviceID) && equals(this.retResult1, o.retResult1) && equals(this.extraString, o.extraString)) {
            return z;
        }
        z = false;
        return z;
    }

    /**
     * Sets the field for tags 1 to 7, casting the value to that field's type (a Long for tag 5),
     * and returns this. Any other tag changes nothing. A value of the wrong type throws
     * ClassCastException.
     */
    public final ImageManagerRPCResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.isSuccess = (Boolean) value;
                break;
            case 2:
                this.isBizOverTime = (Boolean) value;
                break;
            case 3:
                this.bizType = (Integer) value;
                break;
            case 4:
                this.retResult = (String) value;
                break;
            case 5:
                this.dbDeviceID = (Long) value;
                break;
            case 6:
                this.retResult1 = (String) value;
                break;
            case 7:
                this.extraString = (String) value;
                break;
        }
        return this;
    }
}
