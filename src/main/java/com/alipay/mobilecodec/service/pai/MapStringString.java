/*
 * Holds a list of EntryStringString messages under tag 1, the repeated-entry form of a
 * string-to-string map that RouteCommandPbReqPB uses for its four map fields. fillTagValue sets
 * the list by tag, and equals and hashCode depend only on that list.
 */
package com.alipay.mobilecodec.service.pai;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {
    public static final List<EntryStringString> DEFAULT_ENTRIES;
    public static final int TAG_ENTRIES = 1;
    @ProtoField(label = Label.REPEATED, tag = TAG_ENTRIES)
    public List<EntryStringString> entries;

    static {
        DEFAULT_ENTRIES = Collections.emptyList();
    }

    public MapStringString() {
    }

    public MapStringString(MapStringString message) {
        super(message);
        if (message != null) {
            this.entries = copyOf(message.entries);
        }
    }

    @Override
    public final boolean equals(Object other) {
        return other == this ? true : !(other instanceof MapStringString) ? false : equals(this.entries, ((MapStringString) other).entries);
    }

    /**
     * Unknown tags are ignored. For tag 1 the value is cast to a List, so any other type throws
     * ClassCastException.
     */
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
    public final int hashCode() {
        // Zero means the hash is not yet computed, so a list whose hash happens to be 0 is
        // recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        if (this.entries != null) {
            i = this.entries.hashCode();
        } else {
            // A null list hashes to 1. An empty list also hashes to 1 under the List hashCode
            // contract, so the two give the same hash.
            i = TAG_ENTRIES;
        }
        this.hashCode = i;
        return i;
    }
}
