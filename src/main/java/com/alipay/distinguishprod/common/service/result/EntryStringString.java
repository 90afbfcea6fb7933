/*
 * Wire message holding one key/value pair of strings under tags 1 and 2, used as an element of
 * MapStringString's repeated entries.
 */
package com.alipay.distinguishprod.common.service.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EntryStringString extends Message {
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";

    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    public EntryStringString() {
    }

    /**
     * Copies key and value from the source. A null source leaves both fields null.
     */
    public EntryStringString(EntryStringString source) {
        super(source);
        if (source != null) {
            this.key = source.key;
            this.value = source.value;
        }
    }

    /**
     * Stores the value in the field for the matching tag and returns this. Any other tag is
     * ignored.
     */
    public final EntryStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_KEY:
                this.key = (String) value;
                break;
            case TAG_VALUE:
                this.value = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof EntryStringString)) {
            return false;
        } else {
            EntryStringString other = (EntryStringString) o;
            return this.equals(this.key, other.key) && this.equals(this.value, other.value);
        }
    }

    @Override
    public final int hashCode() {
        // The hash is cached, with 0 meaning not yet computed. For key "a" and value null the
        // result is 97 * 37 + 0 = 3589.
        int result = this.hashCode;
        if (result == 0) {
            int result1 = this.key != null ? this.key.hashCode() : 0;

            result1 = result1 * 37 + (this.value != null ? this.value.hashCode() : 0);
            this.hashCode = result = result1;
        }

        return result;
    }
}
