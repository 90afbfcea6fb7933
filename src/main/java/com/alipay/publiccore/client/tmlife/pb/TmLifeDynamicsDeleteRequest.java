/*
 * Carries the msgId of a dynamic to delete as a one-field Wire protobuf message. fillTagValue sets
 * the field by tag, and equals and hashCode depend only on msgId.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 删除动态
 */
public final class TmLifeDynamicsDeleteRequest extends Message {

    public static final int TAG_MSGID = 1;
    public static final String DEFAULT_MSGID = "";
    /**
     * 待删除动态的id msgId
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String msgId;

    public TmLifeDynamicsDeleteRequest() {
    }

    /**
     * A null source returns early, so the copy keeps msgId null.
     */
    public TmLifeDynamicsDeleteRequest(TmLifeDynamicsDeleteRequest message) {
        super(message);
        if (message == null) return;
        this.msgId = message.msgId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TmLifeDynamicsDeleteRequest)) return false;
        TmLifeDynamicsDeleteRequest another = (TmLifeDynamicsDeleteRequest) obj;
        return equals(msgId, another.msgId);
    }

    /**
     * Tag 1 sets msgId; any other tag is a no-op.
     */
    public final TmLifeDynamicsDeleteRequest fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_MSGID: this.msgId = (String) value; break;
            default: break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null msgId yields 0, the value that means not yet computed, so that case
            // recomputes on every call instead of caching.
            result = msgId != null ? msgId.hashCode() : 0;
            this.hashCode = result;
        }
        return result;
    }
}
