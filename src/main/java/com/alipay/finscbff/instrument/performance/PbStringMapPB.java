/*
 * Wraps a repeated list of MapEntryPB to carry string pairs, as held by the result's externalData
 * field. Entries keep their list order, and duplicate keys are not rejected in this class.
 */
package com.alipay.finscbff.instrument.performance;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PbStringMapPB extends Message {

    public static final int TAG_ENTRIES = 1;
    public static final List<MapEntryPB> DEFAULT_ENTRIES = Collections.<MapEntryPB>emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<MapEntryPB> entries;

    public PbStringMapPB() {
    }

    public PbStringMapPB(PbStringMapPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.entries = copyOf(other.entries);
    }

    public final PbStringMapPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // The cast to List is unchecked, so a non-List value throws ClassCastException,
                // but element types are not verified at this point.
                this.entries = immutableCopyOf((List<MapEntryPB>) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if ((obj instanceof PbStringMapPB)) {
            PbStringMapPB other = (PbStringMapPB) obj;
            return equals(this.entries, other.entries);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null list hashes as 1, the same value List.hashCode gives for an empty list. Null
            // and empty entries therefore share a hash. Assign entries before the first call,
            // because the cached value is not refreshed afterwards.
            result = this.entries != null ? this.entries.hashCode() : 1;
            this.hashCode = result;
        }
        return result;
    }
}
