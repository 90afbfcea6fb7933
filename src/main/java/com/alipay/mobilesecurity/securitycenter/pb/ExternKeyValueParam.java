/*
 * Pairs one string key with one string value as a Wire protobuf message, and is the element type
 * of SecurityMedPackRequestPb's externParam list. Fields are set by tag or by copy, compared
 * together in equals, and hashed once into the inherited cache.
 */
package com.alipay.mobilesecurity.securitycenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ExternKeyValueParam extends Message {

    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    /**
     * These defaults are never assigned here, so unset fields read null.
     */
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public ExternKeyValueParam() {
    }

    /**
     * A null source leaves key and value null.
     */
    public ExternKeyValueParam(ExternKeyValueParam builder) {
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
        if (!(obj instanceof ExternKeyValueParam)) {
            return false;
        }
        ExternKeyValueParam other = (ExternKeyValueParam) obj;
        if (!equals(this.key, other.key) || !equals(this.value, other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // If the hash works out to 0, as with both fields null, it is recomputed on each call,
        // because 0 means not cached. Set fields before hashing, since the cache is not reset.
        int result = this.hashCode;
        if (result == 0) {
            int i;
            if (this.key != null) {
                i = this.key.hashCode();
            } else {
                i = 0;
            }
            // Example: key "k" (107) and value null give 107*37 = 3959.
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
     * Unknown tags are skipped, and non-String values throw ClassCastException.
     */
    public final ExternKeyValueParam fillTagValue(int tag, Object value) {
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
