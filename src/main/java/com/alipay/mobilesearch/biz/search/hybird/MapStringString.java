/*
 * Wire protobuf message that models a string-to-string map as one repeated field of
 * EntryStringString, and the hit, request and result messages use it for their map fields. Entries
 * keep whatever order and duplicates the list holds.
 */
package com.alipay.mobilesearch.biz.search.hybird;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;

public final class MapStringString extends Message {

    public final static List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(tag = 1, label = REPEATED)
    public List<EntryStringString>              entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.entries = copyOf(builder.entries);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapStringString)) {
            return false;
        }
        return equals(entries, ((MapStringString) obj).entries);
    }

    /**
     * Only tag 1 is recognized, and its list is stored through immutableCopyOf; any other tag
     * leaves the map unchanged.
     */
    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENTRIES:
                this.entries = immutableCopyOf((List<EntryStringString>) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Null entries give 1, and an empty list also hashes to 1 by List.hashCode, so both
            // are cached rather than recomputed.
            result = entries != null ? entries.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public final static int TAG_ENTRIES = 1;
}
