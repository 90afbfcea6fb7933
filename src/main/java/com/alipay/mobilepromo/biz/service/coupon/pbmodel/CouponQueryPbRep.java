/*
 * A Wire protobuf message with six tagged fields: a Boolean success flag, four strings and a
 * nested PrizeMerchantInfo message. Instances are filled by the copy constructor, by fillTagValue
 * with a tag number, or by direct assignment. equals compares all six fields, and hashCode caches
 * its result in the inherited hashCode field.
 */
package com.alipay.mobilepromo.biz.service.coupon.pbmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CouponQueryPbRep extends Message {
    public static final String DEFAULT_ERRORCODE = "";
    public static final String DEFAULT_ISFRIEND = "";
    public static final String DEFAULT_MEMO = "";
    /**
     * The success field itself starts as null, not as this FALSE default.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.FALSE;
    public static final String DEFAULT_PRIZEAMOUNT = "";
    public static final int TAG_ERRORCODE = 2;
    public static final int TAG_ISFRIEND = 4;
    public static final int TAG_MEMO = 3;
    public static final int TAG_PRIZEAMOUNT = 5;
    public static final int TAG_PRIZEMERCHANTINFO = 6;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String errorCode;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String isFriend;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String memo;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String prizeAmount;
    @ProtoField(tag = 6)
    public PrizeMerchantInfo prizeMerchantInfo;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * Copies references only, so the nested prizeMerchantInfo is shared with other. With a null
     * other, no field is set here.
     */
    public CouponQueryPbRep(CouponQueryPbRep other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.errorCode = other.errorCode;
            this.memo = other.memo;
            this.isFriend = other.isFriend;
            this.prizeAmount = other.prizeAmount;
            this.prizeMerchantInfo = other.prizeMerchantInfo;
        }
    }

    /**
     * Sets the field for one tag and returns this for chaining. An unknown tag is ignored. A value
     * of the wrong type throws ClassCastException, for example tag 6 given a String.
     */
    public final CouponQueryPbRep fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.errorCode = (String) value;
                break;
            case 3:
                this.memo = (String) value;
                break;
            case 4:
                this.isFriend = (String) value;
                break;
            case 5:
                this.prizeAmount = (String) value;
                break;
            case 6:
                this.prizeMerchantInfo = (PrizeMerchantInfo) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CouponQueryPbRep)) {
            return false;
        }
        CouponQueryPbRep other = (CouponQueryPbRep) obj;
        // All six fields must match through the inherited two-argument equals helper.
        if (!equals(this.success, other.success) || !equals(this.errorCode, other.errorCode) || !equals(this.memo, other.memo) || !equals(this.isFriend, other.isFriend) || !equals(this.prizeAmount, other.prizeAmount) || !equals(this.prizeMerchantInfo, other.prizeMerchantInfo)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode;
        int i = 0;
        int result = this.hashCode;
        // Zero means not yet computed. An instance whose fields are all null hashes to 0 and is
        // recomputed on every call. Once the value is nonzero, it is returned without rereading
        // the fields.
        if (result == 0) {
            if (this.success != null) {
                hashCode = this.success.hashCode();
            } else {
                hashCode = 0;
            }
            // With field hashes h1 to h6, the result is ((((h1*37+h2)*37+h3)*37+h4)*37+h5)*37+h6,
            // wrapping on int overflow, and a null field counts as 0.
            int result2 = (hashCode * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0);
            int result3 = (result2 * 37) + (this.memo != null ? this.memo.hashCode() : 0);
            int result4 = (result3 * 37) + (this.isFriend != null ? this.isFriend.hashCode() : 0);
            int result5 = (result4 * 37) + (this.prizeAmount != null ? this.prizeAmount.hashCode() : 0);
            if (this.prizeMerchantInfo != null) {
                i = this.prizeMerchantInfo.hashCode();
            }
            result = (result5 * 37) + i;
            this.hashCode = result;
        }
        return result;
    }

    public CouponQueryPbRep() {
    }
}
