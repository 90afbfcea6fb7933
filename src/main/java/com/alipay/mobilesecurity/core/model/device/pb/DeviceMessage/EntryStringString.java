/*
 * Holds a single string key and string value as a Wire protobuf message, and is the element type
 * of MapStringString's entries list. Values arrive through the copy constructor or fillTagValue,
 * equality compares both fields, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobilesecurity.core.model.device.pb.DeviceMessage;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class EntryStringString extends Message {

    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public EntryStringString() {
    }

    /**
     * Copies both fields from the source. A null source leaves both fields null instead of
     * throwing.
     */
    public EntryStringString(EntryStringString builder) {
        super(builder);
        if (builder != null) {
            this.key = builder.key;
            this.value = builder.value;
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
        if (!equals(this.key, other.key) || !equals(this.value, other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A stored 0 means the hash is not yet computed, so a hash that really is 0, as when both
        // fields are null, is recomputed on every call. The stored value is not cleared when
        // fields change, so set the fields before the first hash.
        int result = this.hashCode;
        if (result == 0) {
            int i;
            if (this.key != null) {
                i = this.key.hashCode();
            } else {
                i = 0;
            }
            // Example: key "a" and value null give 97*37 + 0 = 3589, while key null and value "a"
            // give 97.
            result = i * 37;
            if (this.value != null) {
                i = this.value.hashCode();
            } else {
                i = 0;
            }
            result += i;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Unknown tags are ignored and a non-String value throws ClassCastException.
     */
    public final EntryStringString fillTagValue(int tag, Object value) {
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
