/*
 * Wire message that models a string-to-string map as a repeated list of EntryStringString pairs
 * under tag 1.
 */
package com.alipay.distinguishprod.common.service.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {
    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    public static final int TAG_ENTRIES = 1;

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString source) {
        super(source);
        if (source != null) {
            this.entries = copyOf(source.entries);
        }

    }

    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENTRIES:
                // Only tag 1 is handled: the raw List goes through the inherited immutableCopyOf
                // helper. Any other tag leaves the message unchanged.
                this.entries = immutableCopyOf((List) value);
                break;
        }

        return this;
    }

    @Override
    public final boolean equals(Object o) {
        return o == this ? true : (!(o instanceof MapStringString) ? false : this.equals(this.entries, ((MapStringString) o).entries));
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null list hashes to 1, which is the same value an empty list gives, so both cache
            // 1. A list whose hash is 0 is recomputed on every call.
            this.hashCode = result = this.entries != null ? this.entries.hashCode() : 1;
        }

        return result;
    }
}
