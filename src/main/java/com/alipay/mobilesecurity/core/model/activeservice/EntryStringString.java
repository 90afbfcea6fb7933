/*
 * Wire protobuf message holding one string key and string value pair, which MapStringString
 * repeats as its entries. Both fields start null and are set directly or through fillTagValue;
 * equals compares key and value, and hashCode caches key*37+value.
 */
package com.alipay.mobilesecurity.core.model.activeservice;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class EntryStringString extends Message {
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";

    public EntryStringString() {
    }

    /**
     * Copies key and value from other unless other is null.
     */
    public EntryStringString(EntryStringString other) {
        super(other);
        if (other != null) {
            this.key = other.key;
            this.value = other.value;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntryStringString)) {
            return false;
        }
        EntryStringString other = (EntryStringString) obj;
        // Both key and value must match under Message's null-safe equals.
        return equals(this.key, other.key) && equals(this.value, other.value);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        // A cached 0 cannot be told apart from not computed, so a pair with both fields null is
        // rehashed each time.
        if (result != 0) {
            return result;
        }
        int hashCode;
        if (this.key != null) {
            hashCode = this.key.hashCode();
        } else {
            hashCode = 0;
        }
        // key "a" (hash 97) with a null value gives 97*37=3589.
        hashCode *= 37;
        if (this.value != null) {
            i = this.value.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    public final EntryStringString fillTagValue(int tag, Object value) {
        // Only tags 1 and 2 assign; any other tag leaves the pair unchanged.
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
}
