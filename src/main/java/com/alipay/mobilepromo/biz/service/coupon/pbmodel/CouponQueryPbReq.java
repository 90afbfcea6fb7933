/*
 * A Wire protobuf message with three string fields: seedId, userId and isFriend at tags 1, 2 and
 * 3. It is built by copying, by fillTagValue or by assignment. equals and the cached hashCode both
 * cover all three fields.
 */
package com.alipay.mobilepromo.biz.service.coupon.pbmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CouponQueryPbReq extends Message {
    public static final String DEFAULT_ISFRIEND = "";
    public static final String DEFAULT_SEEDID = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_ISFRIEND = 3;
    public static final int TAG_SEEDID = 1;
    public static final int TAG_USERID = 2;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String isFriend;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String seedId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String userId;

    /**
     * A shallow copy of the three references. A null other leaves all three fields null.
     */
    public CouponQueryPbReq(CouponQueryPbReq other) {
        super(other);
        if (other != null) {
            this.seedId = other.seedId;
            this.userId = other.userId;
            this.isFriend = other.isFriend;
        }
    }

    /**
     * Unknown tags are ignored and this is returned, so calls can be chained.
     */
    public final CouponQueryPbReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.seedId = (String) value;
                break;
            case 2:
                this.userId = (String) value;
                break;
            case 3:
                this.isFriend = (String) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CouponQueryPbReq)) {
            return false;
        }
        CouponQueryPbReq other = (CouponQueryPbReq) obj;
        if (!equals(this.seedId, other.seedId) || !equals(this.userId, other.userId) || !equals(this.isFriend, other.isFriend)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode;
        int i = 0;
        // The inherited hashCode field caches the result, and 0 marks it as unset.
        int result = this.hashCode;
        if (result == 0) {
            if (this.seedId != null) {
                hashCode = this.seedId.hashCode();
            } else {
                hashCode = 0;
            }
            int result2 = (hashCode * 37) + (this.userId != null ? this.userId.hashCode() : 0);
            if (this.isFriend != null) {
                i = this.isFriend.hashCode();
            }
            // With field hashes a, b and c, the result is (a*37 + b)*37 + c, that is 1369a + 37b +
            // c wrapping on int overflow. If that sum is 0, it is not cached.
            result = (result2 * 37) + i;
            this.hashCode = result;
        }
        return result;
    }

    public CouponQueryPbReq() {
    }
}
