/*
 * Holds one string field, bizUniqueId, at tag 1. Decoding sets it through fillTagValue and the
 * copy constructor duplicates it. equals and hashCode depend only on that field, so two instances
 * with the same bizUniqueId compare equal and hash alike.
 */
package com.alipay.mobilepromo.biz.service.coupon.pbmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CouponSendQueryReq extends Message {
    public static final String DEFAULT_BIZUNIQUEID = "";
    public static final int TAG_BIZUNIQUEID = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String bizUniqueId;

    /**
     * A null source leaves bizUniqueId null, the same as the no-argument constructor.
     */
    public CouponSendQueryReq(CouponSendQueryReq other) {
        super(other);
        if (other != null) {
            this.bizUniqueId = other.bizUniqueId;
        }
    }

    /**
     * Only tag 1 is stored; any other tag is ignored.
     */
    public final CouponSendQueryReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.bizUniqueId = (String) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without reaching the field
        // comparison.
        if (!(obj instanceof CouponSendQueryReq)) {
            return false;
        }
        return equals(this.bizUniqueId, ((CouponSendQueryReq) obj).bizUniqueId);
    }

    /**
     * Returns early when a hash is cached. A null or empty bizUniqueId hashes to 0, so that case
     * is never cached.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        if (this.bizUniqueId != null) {
            result = this.bizUniqueId.hashCode();
        } else {
            result = 0;
        }
        // Stores into the hashCode field inherited from Message, which the check at the top of
        // this method reads on later calls.
        this.hashCode = result;
        return result;
    }

    public CouponSendQueryReq() {
    }
}
