/*
 * Holds one key and one value string as a Wire protobuf message, filled directly or by tag through
 * fillTagValue, with equality and hashing over both fields.
 */
package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SpmDEntryPB extends Message {

    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    public SpmDEntryPB() {
    }

    public SpmDEntryPB(SpmDEntryPB other) {
        super(other);
        if (other != null) {
            this.key = other.key;
            this.value = other.value;
        }

    }


    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            equals = true;
        } else if (!(obj instanceof SpmDEntryPB)) {
            equals = false;
        } else {
            SpmDEntryPB other = (SpmDEntryPB) obj;
            equals = equals(this.key, other.key) && equals(this.value, other.value);
        }

        return equals;
    }

    /**
     * Tag 1 sets key and tag 2 sets value. Other tags are ignored, and the instance is returned
     * for chaining.
     */
    public final SpmDEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = (String) value;
                break;
            case 2:
                this.value = (String) value;
        }

        return this;
    }


    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // For example, key "a" (hash 97) with a null value gives 97 * 37 + 0 = 3589. When both
            // fields are null the result is 0, which leaves the cache unset, so the hash is
            // recomputed on every call.
            result = (this.key != null ? this.key.hashCode() : 0) * 37 + (this.value != null ? this.value.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

}
