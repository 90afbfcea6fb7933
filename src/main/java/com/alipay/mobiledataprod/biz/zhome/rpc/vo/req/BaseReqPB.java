package com.alipay.mobiledataprod.biz.zhome.rpc.vo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Common request of the moments settings: user, channel and source.
 */
public final class BaseReqPB extends Message {
    public static final int TAG_USERID = 1;
    public static final int TAG_CHANNEL = 2;
    public static final int TAG_SOURCE = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String channel;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String source;

    public BaseReqPB() {
    }

    public BaseReqPB(BaseReqPB other) {
        super(other);
        if (other != null) {
            this.userId = other.userId;
            this.channel = other.channel;
            this.source = other.source;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BaseReqPB)) {
            return false;
        }
        BaseReqPB o = (BaseReqPB) obj;
        return equals(this.userId, o.userId)
            && equals(this.channel, o.channel)
            && equals(this.source, o.source);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final BaseReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                this.channel = (String) value;
                break;
            case 3:
                this.source = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.channel != null ? this.channel.hashCode() : 0);
            result = result * 37 + (this.source != null ? this.source.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
