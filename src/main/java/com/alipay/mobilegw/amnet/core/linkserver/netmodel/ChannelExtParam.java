package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A channel id with the channel's extension parameters (key/value pairs), sent in an InitMessage.
 */
public final class ChannelExtParam extends Message {

    public static final Integer DEFAULT_CHANNEL_ID = 0;
    public static final List<KeyValuePairs> DEFAULT_EXT_PARAMS = Collections.emptyList();
    public static final int TAG_CHANNEL_ID = 1;
    public static final int TAG_EXT_PARAMS = 2;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer channel_id;

    @ProtoField(label = Message.Label.REPEATED, tag = 2)
    public List<KeyValuePairs> ext_params;

    public ChannelExtParam() {
    }

    public ChannelExtParam(ChannelExtParam builder) {
        super(builder);
        if (builder != null) {
            this.channel_id = builder.channel_id;
            this.ext_params = copyOf(builder.ext_params);
        }
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChannelExtParam)) {
            return false;
        }
        ChannelExtParam o = (ChannelExtParam) other;
        return equals(this.channel_id, o.channel_id) && equals(this.ext_params, o.ext_params);
    }

    @SuppressWarnings("unchecked")
    public ChannelExtParam fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.channel_id = (Integer) value;
                break;
            case 2:
                this.ext_params = immutableCopyOf((List<KeyValuePairs>) value);
                break;
        }
        return this;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (channel_id != null ? channel_id.hashCode() : 0) * 37 + (ext_params != null ? ext_params.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
