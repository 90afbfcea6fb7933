/*
 * Represents a string-to-string mapping as a Wire protobuf message that holds a repeated list of
 * EntryStringString pairs at tag 1. Equality and hashing follow the list, so the same pairs in a
 * different order do not compare equal.
 */
package com.alipay.secuprod.biz.service.gw.stockv51.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {
    public static final List<EntryStringString> DEFAULT_ENTRIES;
    public static final int TAG_ENTRIES = 1;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<EntryStringString> entries;

    static {
        DEFAULT_ENTRIES = Collections.emptyList();
    }

    public MapStringString() {}

    public MapStringString(MapStringString builder) {
        super(builder);
        if (builder != null) {
            // Passes builder.entries through copyOf and stores its result.
            this.entries = copyOf(builder.entries);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this ? true : !(obj instanceof MapStringString) ? false : equals(this.entries, ((MapStringString) obj).entries);
    }

    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // Stores the result of immutableCopyOf over the raw list; a value that is not a
                // List throws ClassCastException.
                this.entries = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null list hashes to 1, the same value an empty list's hashCode gives.
            result = this.entries != null ? this.entries.hashCode() : 1;
            this.hashCode = result;
        }
        return result;
    }
}
