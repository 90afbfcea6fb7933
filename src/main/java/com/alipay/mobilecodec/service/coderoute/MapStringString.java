/*
 * Holds a string-to-string map as a repeated list of entry messages under tag 1, so that a map can
 * travel inside a reply, as RoutePbRepPB's bizInfo does. Equality and hashing depend only on that
 * list.
 */
package com.alipay.mobilecodec.service.coderoute;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {

    /**
     * An empty default list for entries; the entries field itself starts null, not as this list.
     */
    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<EntryStringString> entries;
    public static final int TAG_ENTRIES = 1;

    public MapStringString() {
    }

    public MapStringString(MapStringString builder) {
        super(builder);
        if (builder != null)
            this.entries = copyOf(builder.entries);
    }


    @SuppressWarnings("unchecked")
    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENTRIES:
                // Decoded values arrive as a raw Object, hence the unchecked cast; a value that is
                // not a list throws ClassCastException here, and any other tag is silently
                // ignored.
                entries = immutableCopyOf((List<EntryStringString>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof MapStringString))
            return false;
        return equals(entries, ((MapStringString) other).entries);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list hashes to 1 rather than 0, so the cache still takes hold; an empty list
            // also hashes to 1, so null and empty share a hash.
            result = entries != null ? entries.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

}
