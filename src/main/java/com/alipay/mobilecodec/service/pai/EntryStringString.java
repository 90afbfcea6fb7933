package com.alipay.mobilecodec.service.pai;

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
        if (builder == null) {
            return;
        }
        this.key = builder.key;
        this.value = builder.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntryStringString)) {
            return false;
        }
        EntryStringString o = (EntryStringString) obj;
        return equals(key, o.key) && equals(value, o.value);
    }

    /**
     * Tags 1 and 2 match TAG_KEY and TAG_VALUE. Other tags are ignored, and a non-String val
     * throws ClassCastException.
     */
    public final EntryStringString fillTagValue(int tagNo, Object val) {
        switch (tagNo) {
        case 1:
            this.key = (String) val;
            break;
        case 2:
            this.value = (String) val;
            break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        if (hashCode != 0) {
            return hashCode;
        }
        // Example: key "a" and value "b" give 97 * 37 + 98 = 3687. A result of 0 is recomputed on
        // every call.
        hashCode = (key != null ? key.hashCode() : 0) * 37
                + (value != null ? value.hashCode() : 0);
        return hashCode;
    }
}
