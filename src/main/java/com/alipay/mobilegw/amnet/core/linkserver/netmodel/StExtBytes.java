/*
 * Pairs an int32 channel_id with opaque ext_params bytes, held as an okio ByteString, in a Wire
 * protobuf message. ByteString compares and hashes by content, so equals and the cached hashCode
 * depend on the bytes rather than on object identity.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class StExtBytes extends Message {

    public static final Integer DEFAULT_CHANNEL_ID = 0;
    /**
     * Empty default for ext_params. Nothing here assigns it, so an unset field is null, and equals
     * treats null and empty as different.
     */
    public static final ByteString DEFAULT_EXT_PARAMS = ByteString.EMPTY;
    public static final int TAG_CHANNEL_ID = 1;
    public static final int TAG_EXT_PARAMS = 2;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer channel_id;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public ByteString ext_params;

    public StExtBytes() {
    }

    /**
     * Shares the source's ByteString reference. A null source leaves both fields null.
     */
    public StExtBytes(StExtBytes builder) {
        super(builder);
        if (builder != null) {
            this.channel_id = builder.channel_id;
            this.ext_params = builder.ext_params;
        }
    }

    public boolean equals(Object other) {
        boolean z;
        if (other == this) {
            return true;
        }
        if (!(other instanceof StExtBytes)) {
            return false;
        }
        StExtBytes o = (StExtBytes) other;
        if (equals(this.channel_id, o.channel_id) && equals(this.ext_params, o.ext_params)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Tag 1 expects an Integer and tag 2 a ByteString; any other type throws ClassCastException.
     * Other tags are ignored, and the method returns this.
     */
    public StExtBytes fillTagValue(int tag, Object value) {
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
        int i2 = 0;
        int result = this.hashCode;
        // A cached 0 means not yet computed. Example: channel_id = 2 with ext_params null gives
        // 2*37 + 0 = 74.
        if (result == 0) {
            int hashCode;
            if (this.channel_id != null) {
                hashCode = this.channel_id.hashCode();
            } else {
                hashCode = 0;
            }
            result = hashCode * 37;
            if (this.ext_params != null) {
                i2 = this.ext_params.hashCode();
            }
            result += i2;
            this.hashCode = result;
        }
        return result;
    }
}
