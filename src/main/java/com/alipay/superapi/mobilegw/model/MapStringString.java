package com.alipay.superapi.mobilegw.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * A string map as protobuf carries it: a list of entries.
 */
public final class MapStringString extends Message {
    public static final int TAG_ENTRIES = 1;

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString other) {
        super(other);
        if (other != null) {
            this.entries = copyOf(other.entries);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapStringString)) {
            return false;
        }
        MapStringString o = (MapStringString) obj;
        return equals(this.entries, o.entries);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.entries = immutableCopyOf((List<EntryStringString>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.entries != null ? this.entries.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
