/*
 * Represents a string-to-string map as a Wire protobuf message holding a repeated list of
 * EntryStringString pairs under tag 1. fillTagValue stores the list through immutableCopyOf, the
 * copy constructor uses copyOf, and equals and hashCode depend only on that list.
 */
package com.alipay.mobilesearch.biz.assistant.hybird;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {

    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();
    public static final int TAG_ENTRIES = 1;
    /**
     * Nothing here checks keys for uniqueness, so the list can hold duplicate keys, and their
     * order takes part in equals and hashCode.
     */
    @ProtoField(tag = 1, label = Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString builder) {
        super(builder);
        if (builder != null) {
            this.entries = copyOf(builder.entries);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MapStringString)) return false;
        MapStringString o2 = (MapStringString) o;
        return equals(entries, o2.entries);
    }

    public final MapStringString fillTagValue(int tag, Object value) {

        switch (tag) {
            case TAG_ENTRIES:
                // The cast is unchecked, so a list with elements of another type is accepted here
                // and fails only when an element is read.
                entries = immutableCopyOf((List<EntryStringString>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list hashes to 1, the same as an empty List, so an unset map caches 1 on the
            // first call.
            result = (entries != null ? entries.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
