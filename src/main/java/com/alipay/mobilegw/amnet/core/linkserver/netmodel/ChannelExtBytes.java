package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * A channel id with the channel's opaque extension bytes, sent in an InitMessage.
 */
public final class ChannelExtBytes extends Message {

    public static final int TAG_CHANNEL_ID = 1;
    public static final int TAG_EXT_PARAMS = 2;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer channel_id;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public ByteString ext_params;

    public ChannelExtBytes() {
    }

    public ChannelExtBytes(ChannelExtBytes builder) {
        super(builder);
        if (builder != null) {
            this.channel_id = builder.channel_id;
            this.ext_params = builder.ext_params;
        }
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChannelExtBytes)) {
            return false;
        }
        ChannelExtBytes o = (ChannelExtBytes) other;
        return equals(this.channel_id, o.channel_id) && equals(this.ext_params, o.ext_params);
    }

    public ChannelExtBytes fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.channel_id = (Integer) value;
                break;
            case 2:
                this.ext_params = (ByteString) value;
                break;
        }
        return this;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (channel_id != null ? channel_id.hashCode() : 0) * 37 + (ext_params != null ? ext_params.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
