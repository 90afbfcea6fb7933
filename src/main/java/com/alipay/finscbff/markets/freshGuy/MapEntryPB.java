/*
 * Holds one string key and one string value as a protobuf message under tags 1 and 2, and is the
 * element type of the entries list in RefreshGuyRequestMapPB. Fields are set directly or by tag
 * through fillTagValue, compared by value, and hashed once with the result cached.
 */
package com.alipay.finscbff.markets.freshGuy;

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

    public MapEntryPB(MapEntryPB paramMapEntryPB) {
        super(paramMapEntryPB);
        if (paramMapEntryPB != null) {
            this.key = paramMapEntryPB.key;
            this.value = paramMapEntryPB.value;
        }
    }

    @Override
    public final boolean equals(Object paramObject) {
        if (paramObject == this) {
            return true;
        }
        if (!(paramObject instanceof MapEntryPB)) {
            return false;
        }
        MapEntryPB localMapEntryPB = (MapEntryPB) paramObject;
        return (equals(this.key, localMapEntryPB.key)) && (equals(this.value, localMapEntryPB.value));
    }

    /**
     * Sets the field for tag 1 or 2 and returns this for chaining; any other tag is ignored, and a
     * non-String value throws ClassCastException.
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
    public final int hashCode() {
        // Zero means not yet computed: key "k" (hash 107) with a null value gives 107*37 = 3959,
        // which is cached, but two null fields give 0, so the work repeats on every call.
        int i = this.hashCode;
        if (i == 0) {
            int j = this.key != null ? this.key.hashCode() : 0;
            int k = (j * 37);
            if (this.value != null) {
                i = this.value.hashCode();
            }
            i += k;
            this.hashCode = i;
        }
        return i;
    }
}
