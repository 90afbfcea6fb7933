/*
 * Protocol-buffer message, built on the Wire runtime, holding a repeated list of string entries
 * under tag 1. Decoded values arrive through fillTagValue, equality compares the entry lists, and
 * hashCode caches its value in the inherited hashCode field.
 */
package com.alipay.paygrowth.common.service.model.result;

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

    /**
     * When message is null, only the superclass copy runs and entries stays null.
     */
    public MapStringString(MapStringString message) {
        super(message);
        if (message != null) {
            this.entries = copyOf(message.entries);
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapStringString)) {
            return false;
        }
        if (!equals(this.entries, ((MapStringString) other).entries)) {
            equal = false;
        }
        return equal;
    }

    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // Tags other than 1 are ignored, leaving the message unchanged.
                this.entries = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A cached value of zero means the hash is not yet computed; a null list hashes to 1, so
        // the cache is still set.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        this.hashCode = this.entries != null ? this.entries.hashCode() : 1;
        return this.hashCode;
    }
}
