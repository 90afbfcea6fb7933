/*
 * Holds a protobuf request with two strings, an app id and a source. Both can be set by tag
 * through fillTagValue, and equals and hashCode compare them field by field.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TmLifeDoFollowRequest extends Message {

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String source;

    public static final int TAG_APPID = 1;
    public static final int TAG_SOURCE = 2;

    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_SOURCE = "";

    /**
     * Fields start null, because this class does not apply the DEFAULT_ empty strings.
     */
    public TmLifeDoFollowRequest() {
    }

    public TmLifeDoFollowRequest(final TmLifeDoFollowRequest message) {
        super(message);
        if (message != null) {
            this.appId = message.appId;
            this.source = message.source;
        }
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TmLifeDoFollowRequest)) {
            return false;
        }
        TmLifeDoFollowRequest o = (TmLifeDoFollowRequest) obj;
        return equals(this.appId, o.appId) && equals(this.source, o.source);
    }

    /**
     * Tag 1 sets appId and tag 2 sets source; any other tag is ignored. Returns this, so several
     * tags can be filled in one chain.
     */
    public final TmLifeDoFollowRequest fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_APPID:
                this.appId = (String) value;
                break;
            case TAG_SOURCE:
                this.source = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The result is cached while non-zero. Example: appId "a" (hash 97) with source null gives
        // 97*37 = 3589.
        int result = hashCode;
        if (result == 0) {
            result = (this.appId != null ? this.appId.hashCode() : 0);
            result = result * 37 + (this.source != null ? this.source.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
