/*
 * Represents string key-value data as a Wire message holding a repeated list of MapEntryPB;
 * nothing here looks keys up or removes duplicates, so entries keep whatever order and repeats
 * they were given.
 */
package com.alipay.finscbff.instrument.hkshareholder;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PbStringMapPB extends Message {

    public static final List<MapEntryPB> DEFAULT_ENTRIES = Collections.emptyList();

    public static final int TAG_ENTRIES = 1;

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<MapEntryPB> entries;

    public PbStringMapPB() {

    }

    public PbStringMapPB(PbStringMapPB other) {
        super(other);
        if (other != null) {
            this.entries = copyOf(other.entries);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PbStringMapPB)) {
            return false;
        }
        return equals(this.entries, ((PbStringMapPB) o).entries);
    }

    public final PbStringMapPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case TAG_ENTRIES:
                // The decoded list is stored through immutableCopyOf; other tags are ignored and
                // this is returned.
                this.entries = immutableCopyOf((List) object);
                break;

            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // A null list hashes to 1, the same as an empty list under the List hashCode rule, so
            // the cache is set in both cases.
            i = this.entries != null ? this.entries.hashCode() : 1;
            this.hashCode = i;
        }
        return i;
    }
}
