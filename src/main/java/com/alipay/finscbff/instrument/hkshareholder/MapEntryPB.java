/*
 * Holds one key and value string pair as a Wire message; PbStringMapPB keeps a repeated list of
 * these to carry string key-value data, such as a response's external data.
 */
package com.alipay.finscbff.instrument.hkshareholder;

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

    public MapEntryPB(MapEntryPB other) {
        super(other);
        if (other != null) {
            this.key = other.key;
            this.value = other.value;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MapEntryPB)) {
            return false;
        }
        MapEntryPB other = (MapEntryPB) o;
        return equals(this.key, other.key) && equals(this.value, other.value);
    }

    /**
     * Sets key for tag 1 or value for tag 2 and returns this; other tags are ignored.
     */
    public final MapEntryPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case TAG_KEY:
                this.key = (String) object;
                break;

            case TAG_VALUE:
                this.value = (String) object;
                break;

            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // The key hash is multiplied by 37 and the value hash added, with nulls counting 0:
            // key "a" (97) with a null value gives 3589; both null gives 0, which is never cached
            // and is recomputed on each call.
            i = (this.key != null ? this.key.hashCode() : 0) * 37;
            i += this.value != null ? this.value.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }
}
