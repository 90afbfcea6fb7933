/*
 * Wraps a repeated list of EntryStringString as a Wire message, so a list of entries can travel
 * inside LossPreventPullResPB as tag 7. Equality and hashing depend only on that list.
 */
package com.alipay.mobile.user.retention.rpc.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {

    public static final int TAG_ENTRIES = 1;
    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.entries = copyOf(builder.entries);
    }

    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENTRIES:
                // Stored through immutableCopyOf rather than the copyOf used by the copy
                // constructor; a value that is not a List throws ClassCastException.
                this.entries = immutableCopyOf((List) value);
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
        MapStringString localMapStringString = (MapStringString) obj;
        return equals(this.entries, localMapStringString.entries);
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // A null list hashes to 1, the same as an empty list, so both cases are cached. A
            // non-empty list whose hash comes out as 0 is recomputed on every call.
            this.hashCode = (i = this.entries != null ? this.entries.hashCode() : 1);
        }
        return i;
    }
}
