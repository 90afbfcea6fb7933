/*
 * Represents a string map as a repeated list of MapEntryPB key/value messages under tag 1. Nothing
 * here enforces unique keys, so duplicate keys are kept as separate entries, and their order
 * matters to equals and hashCode.
 */
package com.alipay.finscbff.stock.diagnostic;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockInfoMapPB
        extends Message {

    public static final List<MapEntryPB> DEFAULT_ENTRIES = Collections.emptyList();
    public static final int TAG_ENTRIES = 1;
    @ProtoField(label = Message.Label.REPEATED, tag = TAG_ENTRIES)
    public List<MapEntryPB> entries;

    public StockInfoMapPB() {
    }

    /**
     * The entries list goes through copyOf rather than direct assignment.
     */
    public StockInfoMapPB(StockInfoMapPB source) {
        super(source);
        if (source == null) {
            return;
        }
        this.entries = copyOf(source.entries);
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof StockInfoMapPB)) {
            result = false;
        } else {
            result = equals(this.entries, ((StockInfoMapPB) other).entries);
        }
        return result;
    }

    /**
     * Only tag 1 is accepted: its list is stored through immutableCopyOf. Other tags leave the
     * message unchanged.
     */
    public final StockInfoMapPB fillTagValue(int tag, Object fieldValue) {
        switch (tag) {
            default:
                return this;
            case TAG_ENTRIES:
        }
        this.entries = immutableCopyOf((List) fieldValue);
        return this;
    }

    /**
     * Delegates to List.hashCode, which folds each entry's hash with 31. A single entry with key
     * "A" and value "B" hashes to 31 plus 2471, which is 2502. A null list hashes to 1, the same
     * as an empty one.
     */
    @Override
    public final int hashCode() {
        int cached = this.hashCode;
        int result = cached;
        if (cached == 0) {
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
