/*
 * Holds one key/value pair of strings as a Wire protobuf message, with key under tag 1 and value
 * under tag 2. StockInfoMapPB keeps a list of these entries. Copying, equality, tag filling and
 * the cached hash all cover both fields.
 */
package com.alipay.finscbff.stock.diagnostic;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MapEntryPB
        extends Message {

    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = TAG_KEY, type = Message.Datatype.STRING)
    public String key;
    @ProtoField(tag = TAG_VALUE, type = Message.Datatype.STRING)
    public String value;

    public MapEntryPB() {
    }

    /**
     * Copies key and value by reference. When source is null, both stay null.
     */
    public MapEntryPB(MapEntryPB source) {
        super(source);
        if (source == null) {
            return;
        }
        this.key = source.key;
        this.value = source.value;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapEntryPB)) {
            result = false;
        } else {
            other = (MapEntryPB) other;
            if ((!equals(this.key, ((MapEntryPB) other).key)) || (!equals(this.value, ((MapEntryPB) other).value))) {
                return false;
            }
        }
        return result;
    }

    /**
     * Tag 1 sets key and returns. Tag 2 drops out of the switch and sets value. Other tags return
     * this unchanged. A non-String value throws ClassCastException.
     */
    public final MapEntryPB fillTagValue(int tag, Object fieldValue) {
        switch (tag) {
            default:
                return this;
            case TAG_KEY:
                this.key = ((String) fieldValue);
                return this;
            case TAG_VALUE:
        }
        this.value = ((String) fieldValue);
        return this;
    }

    /**
     * Computes key's hash times 37 plus value's hash, with null counting as 0. Key "A" with a null
     * value gives 2405, and a null key with value "B" gives 66. An entry with both fields null
     * hashes to 0 and is recomputed on each call.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int keyHash;
            if (this.key != null) {
                keyHash = this.key.hashCode();
            } else {
                keyHash = 0;
            }
            int valueHash = 0;
            if (this.value != null) {
                valueHash = this.value.hashCode();
            }
            result = valueHash + keyHash * 37;
            this.hashCode = result;
        }
        return result;
    }
}
