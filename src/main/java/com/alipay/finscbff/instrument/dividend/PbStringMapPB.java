/*
 * Represents a string map as a repeated list of MapEntryPB under tag 1. No index is kept, so
 * finding a key means scanning entries, and equality depends on entry order because the entries
 * compare as a list.
 */
package com.alipay.finscbff.instrument.dividend;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PbStringMapPB extends Message {
    public static final List<MapEntryPB> DEFAULT_ENTRIES = Collections.emptyList();
    public static final int TAG_ENTRIES = 1;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<MapEntryPB> entries;

    public PbStringMapPB() {
    }

    public PbStringMapPB(PbStringMapPB pb) {
        super(pb);
        if (pb != null) {
            this.entries = copyOf(pb.entries);
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PbStringMapPB)) {
            return false;
        }
        return equals(this.entries, ((PbStringMapPB) obj).entries);
    }

    /**
     * Null entries hash to 1, the same as an empty list, so a freshly built map caches 1 rather
     * than the uncomputed marker 0.
     */
    public final int hashCode() {
        int i = 1;
        int i2 = this.hashCode;
        if (i2 == 0) {
            if (this.entries != null) {
                i = this.entries.hashCode();
            }
            i2 = i;
            this.hashCode = i2;
        }
        return i2;
    }

    /**
     * Passes the incoming list through Wire's immutableCopyOf before storing it; tags other than 1
     * are ignored.
     */
    public final PbStringMapPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.entries = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }
}
