package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One key and its value, as a channel's extension parameters are sent.
 */
public final class KeyValuePairs extends Message {

    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    public KeyValuePairs() {
    }

    public KeyValuePairs(KeyValuePairs builder) {
        super(builder);
        if (builder != null) {
            this.key = builder.key;
            this.value = builder.value;
        }
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof KeyValuePairs)) {
            return false;
        }
        KeyValuePairs o = (KeyValuePairs) other;
        return equals(this.key, o.key) && equals(this.value, o.value);
    }

    public KeyValuePairs fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = (String) value;
                break;
            case 2:
                this.value = (String) value;
                break;
        }
        return this;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (key != null ? key.hashCode() : 0) * 37 + (value != null ? value.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
