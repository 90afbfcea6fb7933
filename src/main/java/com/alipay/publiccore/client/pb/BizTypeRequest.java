/*
 * Wire protobuf message carrying a single publicId string under tag 1. It can be built empty,
 * copied from another request, or filled one tag at a time through fillTagValue. Equality and the
 * cached hash depend only on publicId.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BizTypeRequest extends Message {

    public static final String DEFAULT_PUBLICID = "";

    public static final int TAG_PUBLICID = 1;
    
    /** 公众id */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String publicId;

    public BizTypeRequest() {
    }

    public BizTypeRequest(BizTypeRequest other) {
    	super(other);
        if (null != other) {
            this.publicId = other.publicId;
        }
    }

    @Override
    public final boolean equals(Object value) {
        if (value == this)
            return true;
        if (!(value instanceof BizTypeRequest))
            return false;
        BizTypeRequest other = (BizTypeRequest) value;
        return equals(this.publicId, other.publicId);
    }

    @Override
    public final int hashCode() {
        // The hash is cached in Message's hashCode field, where 0 means not yet computed, so a
        // null publicId, or one whose hash is 0, is recomputed on every call.
        int result = super.hashCode;
        if (result == 0) {
            int hashCode = null != publicId ? publicId.hashCode() : 0;
            super.hashCode = hashCode;
            return hashCode;
        }

        return result;
    }

    public final BizTypeRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_PUBLICID: {
                this.publicId = (String) value;
                break;
            }
            default:
                break;
        }

        return this;
    }

}
