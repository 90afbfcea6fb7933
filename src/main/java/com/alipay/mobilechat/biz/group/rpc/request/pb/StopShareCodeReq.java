/*
 * Wire protobuf message with one string field, token (tag 1), filled directly, by copying another
 * request, or by tag; equals and hashCode depend on token only.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class StopShareCodeReq extends Message {

    public static final String DEFAULT_TOKEN = "";
    public static final int TAG_TOKEN = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String token;

    public StopShareCodeReq() {
    }

    /**
     * Copies token; a null argument leaves it null.
     */
    public StopShareCodeReq(StopShareCodeReq stopsharecodereq) {
        super(stopsharecodereq);
        if (stopsharecodereq != null) {
            token = stopsharecodereq.token;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StopShareCodeReq)) {
            return false;
        } else {
            StopShareCodeReq stopsharecodereq = (StopShareCodeReq) obj;
            return equals(token, stopsharecodereq.token);
        }
    }

    /**
     * Tag 1 casts value to String and stores it as token, throwing ClassCastException for other
     * types; unknown tags are ignored and this is returned.
     */
    public final StopShareCodeReq fillTagValue(int tag, Object value) {
        switch (tag) {
            default:
                break;
            case 1: // '\001'
                token = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        // Cached in the inherited field; a null token, or one that hashes to 0, leaves the cache
        // at 0, so the hash is recomputed each call.
        int i = hashCode;
        if (i == 0) {
            if (token != null) {
                i = token.hashCode();
            } else {
                i = 0;
            }
            hashCode = i;
        }
        return i;
    }
}
