/*
 * Holds one key/value string pair as a Wire protobuf message, with key under tag 1 and value under
 * tag 2. Values are set through the public fields, the copy constructor, or by tag number in
 * fillTagValue. equals and hashCode depend on both strings.
 */
package com.alipay.mobilesearch.biz.search.hybird;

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
                // this.value is needed because the parameter value hides the field; without the
                // prefix the assignment would only change the parameter.
                this.value = (String) value;
                break;
            default:
                break;
        }
        // Returns this for chaining. A tag other than 1 or 2 is ignored, and a non-String value
        // throws ClassCastException.
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Computed once while the cached field is 0. Key null and value "a" give 0 * 37 + 97 = 97,
        // and that value is reused even if a field changes afterwards.
        if (result == 0) {
            result = (key != null ? key.hashCode() : 0);
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
