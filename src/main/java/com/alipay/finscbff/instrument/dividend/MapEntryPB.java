/*
 * One key-value pair of strings (key tag 1, value tag 2), used as the repeated element of
 * PbStringMapPB to carry a string map over protobuf. Nothing here rejects null keys or values or
 * enforces unique keys.
 */
package com.alipay.finscbff.instrument.dividend;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MapEntryPB extends Message {
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public MapEntryPB() {
    }

    /**
     * Shares both strings with the source; a null source leaves both fields null.
     */
    public MapEntryPB(MapEntryPB pb) {
        super(pb);
        if (pb != null) {
            this.key = pb.key;
            this.value = pb.value;
        }
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapEntryPB)) {
            return false;
        }
        MapEntryPB mapEntryPB = (MapEntryPB) obj;
        if (!equals(this.key, mapEntryPB.key) || !equals(this.value, mapEntryPB.value)) {
            z = false;
        }
        return z;
    }

    /**
     * Computes keyHash*37 + valueHash once and caches it; key "a" and value "b" give 97*37+98 =
     * 3687, while both null give 0 and are recomputed on every call.
     */
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 == 0) {
            int i3;
            if (this.key != null) {
                i3 = this.key.hashCode();
            } else {
                i3 = 0;
            }
            i3 *= 37;
            if (this.value != null) {
                i = this.value.hashCode();
            }
            i2 = i3 + i;
            this.hashCode = i2;
        }
        return i2;
    }

    /**
     * The parameter named value shadows the field, so the field is reached through this.value.
     */
    public final MapEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = (String) value;
                break;
            case 2:
                this.value = (String) value;
                break;
            default:
                break;
        }
        return this;
    }
}
