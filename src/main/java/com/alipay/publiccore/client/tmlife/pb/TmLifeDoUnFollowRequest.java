/*
 * Carries the appId for an unfollow call as a one-field Wire protobuf message. fillTagValue fills
 * it by tag, and equals and hashCode use appId alone.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 用来发起取消关注的request
 */
public final class TmLifeDoUnFollowRequest extends Message {

    public static final int TAG_APPID = 1;
    public static final String DEFAULT_APPID = "";
    /**
     * appId
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;

    public TmLifeDoUnFollowRequest() {
    }

    /**
     * Copies appId from the source; a null source returns early and leaves appId null.
     */
    public TmLifeDoUnFollowRequest(TmLifeDoUnFollowRequest message) {
        super(message);
        if (message == null) return;
        this.appId = message.appId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TmLifeDoUnFollowRequest)) return false;
        TmLifeDoUnFollowRequest another = (TmLifeDoUnFollowRequest) obj;
        return equals(appId, another.appId);
    }

    public final TmLifeDoUnFollowRequest fillTagValue(int tag, Object value) {
        // Only tag 1 is recognised; any other tag is ignored.
        switch(tag) {
            case TAG_APPID: this.appId = (String) value; break;
            default: break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null appId hashes to 0, which is also the not-computed marker, so for a null appId
            // the hash is recomputed on every call.
            result = appId != null ? appId.hashCode() : 0;
            this.hashCode = result;
        }
        return result;
    }
}
