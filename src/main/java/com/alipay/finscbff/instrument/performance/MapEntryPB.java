/*
 * Holds one key string and one value string as a Wire message. PbStringMapPB keeps a repeated list
 * of these to carry a string map. The fields are public and mutable, and are set directly or by
 * tag through fillTagValue. Equality and hashing use both fields.
 */
package com.alipay.finscbff.instrument.performance;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MapEntryPB extends Message {

    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    /**
     * These tag constants match the ProtoField tags and the cases in fillTagValue, so all three
     * must change together.
     */
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    public MapEntryPB() {
    }

    public MapEntryPB(MapEntryPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.key = other.key;
        this.value = other.value;
    }

    /**
     * Casts value to String for tag 1 or 2 and ignores any other tag. A non-String value throws
     * ClassCastException. Returns this so calls can chain.
     */
    public final MapEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = ((String) value);
                break;
            case 2:
                this.value = ((String) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if ((o instanceof MapEntryPB)) {
            MapEntryPB other = (MapEntryPB) o;
            return (equals(this.key, other.key)) && (equals(this.value, other.value));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        // The hash is cached in the base field and only computed while it is 0. For example, key
        // "a" with value null gives 97*37+0 = 3589.
        if (result == 0) {
            result = this.key != null ? this.key.hashCode() : 0;
            result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
