package com.alipay.mobile.phone.deviceauth.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * A string map on the wire: a repeated list of EntryStringString.
 */
public final class MapStringString extends Message {
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<EntryStringString> entries;
    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();
    public static final int TAG_ENTRIES = 1;

    public MapStringString() {
    }

    public MapStringString(MapStringString other) {
        super(other);
        if (other != null) {
            this.entries = copyOf(other.entries);
        }
    }

    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.entries = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapStringString)) {
            return false;
        }
        MapStringString other = (MapStringString) obj;
        return equals(this.entries, other.entries);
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
