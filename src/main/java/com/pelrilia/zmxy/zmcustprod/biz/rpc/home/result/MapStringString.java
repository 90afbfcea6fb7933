/*
 * Wraps a single repeated field of entry messages, filled by tag through fillTagValue or copied
 * from another instance. equals and hashCode depend on that list alone. hashCode caches its result
 * in the inherited field, so the list should be set before hashing.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.result;

import static com.squareup.wire.Message.Label.REPEATED;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * define map string string
 */
public final class MapStringString extends Message {

    public static final int TAG_ENTRIES = 1;

    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(tag = 1, label = REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString builder) {
        super(builder);
        if (builder != null) {
            // The list goes through copyOf, and a null builder leaves entries null.
            entries = copyOf(builder.entries);
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else if (!(other instanceof MapStringString)) {
            result = false;
        } else {
            MapStringString that = (MapStringString) other;
            if (!equals(this.entries, that.entries)) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Only tag 1 is recognised. Any other tag is ignored and this is returned.
     */
    public final MapStringString fillTagValue(int tag, Object value) {
        MapStringString result;
        switch (tag) {
            case 1:
                this.entries = immutableCopyOf((List) value);
                result = this;
                break;
            default:
                result = this;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null list hashes to 1, and by the List contract an empty list also hashes to 1, so
            // both states give the same hash.
            if (this.entries != null) {
                result = this.entries.hashCode();
            } else {
                result = 1;
            }

            this.hashCode = result;
        }

        return result;
    }

}
