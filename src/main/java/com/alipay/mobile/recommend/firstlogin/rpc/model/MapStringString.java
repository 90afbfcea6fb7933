/*
 * Holds string pairs as one repeated field of EntryStringString at tag 1, which the receiver walks
 * to build H5 page parameters.
 */
package com.alipay.mobile.recommend.firstlogin.rpc.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;

public final class MapStringString extends Message {

    public static final int TAG_ENTRIES = 1;

    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(tag = 1, label = REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        // The builder's entries are passed through the inherited copyOf helper instead of being
        // assigned directly.
        this.entries = copyOf(builder.entries);
    }

    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENTRIES:
                // The cast to a list of EntryStringString is unchecked, so a list with other
                // element types is accepted here and would fail only when an element is read as an
                // entry.
                this.entries = immutableCopyOf((List<EntryStringString>) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof MapStringString))
            return false;
        return equals(this.entries, ((MapStringString) obj).entries);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // A null list hashes to 1, the same value List gives an empty list. Because 1 is
            // non-zero, it is cached after the first call.
            hashCode = this.entries != null ? this.entries.hashCode() : 1;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
