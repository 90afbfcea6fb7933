/*
 * Represents a string-to-string map as a single repeated field of EntryStringString messages at
 * tag 1; the result messages here carry it as externalData. Because the entries are a List, their
 * order is kept and compared, and nothing here removes duplicate keys.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {
    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();
    public static final int TAG_ENTRIES = 1;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString builder) {
        super(builder);
        if (builder != null) {
            this.entries = copyOf(builder.entries);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Two maps with the same entries in a different order are not equal, because List.equals
        // compares position by position.
        return o instanceof MapStringString ? equals(this.entries, ((MapStringString) o).entries) : false;
    }

    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // Tag 1 stores the given List through immutableCopyOf. Any other tag is ignored,
                // and this is returned.
                this.entries = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            if (this.entries != null) {
                result = this.entries.hashCode();
            } else {
                // A null list hashes to 1, and an empty list also hashes to 1 under List.hashCode.
                // Null and empty entries therefore share a hash even though equals tells them
                // apart.
                result = 1;
            }
            this.hashCode = result;
        }
        return result;
    }
}
