/*
 * Holds one string key and one string value as a protocol buffer message under tags 1 and 2.
 * PbStringMapPB collects these entries into a list to carry a string map. Fields are set through
 * the copy constructor or one tag at a time through fillTagValue. equals and hashCode cover both
 * fields.
 */
package com.alipay.finscbff.tools.detail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MapEntryPB extends Message {

    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";

    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    public MapEntryPB() {
    }

    public MapEntryPB(MapEntryPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.key = builder.key;
        this.value = builder.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MapEntryPB)) {
            return false;
        }
        MapEntryPB other = (MapEntryPB) o;
        return equals(key, other.key)
                && equals(value, other.value);
    }

    /**
     * Sets the field whose tag matches and returns this for chaining; an unknown tag is ignored,
     * and a value that is not a String throws ClassCastException.
     */
    public MapEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_KEY:
                key = (String) value;
                break;
            case TAG_VALUE:
                this.value = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, so later changes to key or value do
        // not change a hash already computed.
        int result = hashCode;
        if (result == 0) {
            // Example: key "a" (97) and value "b" (98) give 97 * 37 + 98 = 3687; both null gives
            // 0, which reads as not yet computed and is recomputed on each call.
            result = key != null ? key.hashCode() :  0;
            result = result * 37 + (value != null ? value.hashCode() :  0);
            hashCode = result;
        }
        return result;
    }
}
