/*
 * Wire protobuf message carrying one repeated string field, removeList, at tag 1. Decoding sets it
 * through fillTagValue, and equals and hashCode look only at that list, with the hash cached after
 * its first computation.
 */
package com.alipay.publiccore.biz.service.impl.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FollowRemoveRequest extends Message {
    public static final int TAG_REMOVELIST = 1;
    @ProtoField(label = Message.Label.REPEATED, tag = 1, type = Message.Datatype.STRING)
    public List<String> removeList;
    public static final List<String> DEFAULT_REMOVELIST = Collections.emptyList();

    public FollowRemoveRequest() {
    }

    /**
     * A null source leaves removeList null; otherwise the list goes through Message.copyOf instead
     * of being shared.
     */
    public FollowRemoveRequest(FollowRemoveRequest followRemoveRequest) {
        super(followRemoveRequest);
        if (followRemoveRequest == null) {
            return;
        }
        this.removeList = Message.copyOf(followRemoveRequest.removeList);
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof FollowRemoveRequest) {
                return equals((List<?>) this.removeList, (List<?>) ((FollowRemoveRequest) obj).removeList);
            }
            return false;
        }
        return true;
    }

    // Stores a decoded value into the field with the given proto tag.
    public final FollowRemoveRequest fillTagValue(int tag, Object value) {
        // Only tag 1 is stored; any other tag is skipped and the message is returned as it is.
        if (tag != 1) {
            return this;
        }
        this.removeList = immutableCopyOf((List) value);
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The List.hashCode of an empty list is also 1, so a null removeList and an empty one
            // hash the same.
            int hashCode = this.removeList != null ? this.removeList.hashCode() : 1;
            this.hashCode = hashCode;
            return hashCode;
        }
        return result;
    }
}
