/*
 * Wire protobuf message holding one boolean field, success, at tag 1; fillTagValue sets it during
 * decoding, and equals and hashCode depend on it alone.
 */
package com.alipay.publiccore.biz.service.impl.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FollowRespPb extends Message {
    public static final int TAG_SUCCESS = 1;
    /**
     * This default is true, unlike DEFAULT_SUCCESS in FollowListResult, and it is never assigned
     * to the field, which starts null.
     */
    public static final Boolean DEFAULT_SUCCESS = true;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    public FollowRespPb() {
    }

    public FollowRespPb(FollowRespPb followRespPb) {
        super(followRespPb);
        if (followRespPb == null) {
            return;
        }
        this.success = followRespPb.success;
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof FollowRespPb) {
                return equals(this.success, ((FollowRespPb) obj).success);
            }
            return false;
        }
        return true;
    }

    // Stores a decoded value into the field with the given proto tag.
    public final FollowRespPb fillTagValue(int tag, Object value) {
        // Tags other than 1 are ignored.
        if (tag != 1) {
            return this;
        }
        this.success = (Boolean) value;
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Boolean.hashCode gives 1231 for true and 1237 for false. A null value gives 0, which
            // is recomputed on each call because 0 means not cached.
            int hashCode = this.success != null ? this.success.hashCode() : 0;
            this.hashCode = hashCode;
            return hashCode;
        }
        return result;
    }
}
