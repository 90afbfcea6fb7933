/*
 * Holds one key/value string pair as a Wire protobuf message, with key under tag 1 and value under
 * tag 2. Fields are public and can be set directly or by tag through fillTagValue, and equals and
 * hashCode compare both strings.
 */
package com.alipay.mobilesearch.biz.assistant.hybird;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class EntryStringString extends Message {

    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public EntryStringString() {
    }

    public EntryStringString(EntryStringString builder) {
        super(builder);
        if (builder != null) {
            this.key = builder.key;
            this.value = builder.value;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EntryStringString)) return false;
        EntryStringString o2 = (EntryStringString) o;
        return equals(key, o2.key)
                && equals(value, o2.value);
    }

    public final EntryStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_KEY:
                key = (String) value;
                break;
            case TAG_VALUE:
                // The this. prefix is required because the parameter named value shadows the
                // field; a bare value = (String) value would only reassign the parameter and leave
                // the field null.
                this.value = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Zero means the hash is not cached yet. For key "a" and value null the result is 97 * 37
        // + 0 = 3589, kept for every later call, so both fields should be set before the first
        // call.
        if (result == 0) {
            result = (key != null ? key.hashCode() : 0);
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
