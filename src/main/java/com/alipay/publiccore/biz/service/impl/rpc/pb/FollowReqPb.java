/*
 * Wire protobuf message with one optional string field, publicId, at tag 1, which fillTagValue
 * fills during decoding and which alone decides equality and the hash.
 */
package com.alipay.publiccore.biz.service.impl.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FollowReqPb extends Message {
    public static final String DEFAULT_PUBLICID = "";
    public static final int TAG_PUBLICID = 1;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String publicId;

    public FollowReqPb() {
    }

    /**
     * A null source leaves publicId null.
     */
    public FollowReqPb(FollowReqPb followReqPb) {
        super(followReqPb);
        if (followReqPb == null) {
            return;
        }
        this.publicId = followReqPb.publicId;
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof FollowReqPb) {
                return equals(this.publicId, ((FollowReqPb) obj).publicId);
            }
            return false;
        }
        return true;
    }

    // Stores a decoded value into the field with the given proto tag.
    public final FollowReqPb fillTagValue(int tag, Object value) {
        // Only tag 1 is stored; any other tag is skipped and this instance is returned unchanged.
        if (tag != 1) {
            return this;
        }
        this.publicId = (String) value;
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null publicId hashes to 0, which the cache reads as not computed, so in that case
            // the hash is recomputed on every call.
            int hashCode = this.publicId != null ? this.publicId.hashCode() : 0;
            this.hashCode = hashCode;
            return hashCode;
        }
        return result;
    }
}
