/*
 * Wire protobuf message that represents a string-to-string map as a repeated list of
 * EntryStringString under tag 1. The list is copied on construction from another map and when set
 * by tag; equals and hashCode delegate to the list and its entries.
 */
package com.alipay.mobilesecurity.core.model.activeservice;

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
     * Copies the entries list through Message.copyOf, leaving this map's entries null when other
     * is null.
     */
    public MapStringString(MapStringString other) {
        super(other);
        if (other != null) {
            this.entries = copyOf(other.entries);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapStringString)) {
            return false;
        }
        // Compares the entry lists with the null-safe helper, so entry order matters.
        return equals(this.entries, ((MapStringString) obj).entries);
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        if (this.entries != null) {
            // Assigns the inherited cache field directly; a null list gives 1, the same hash as an
            // empty list.
            hashCode = this.entries.hashCode();
        } else {
            hashCode = 1;
        }
        this.hashCode = hashCode;
        return hashCode;
    }

    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // Stores the list through immutableCopyOf, so later changes to the caller's list
                // do not reach this message.
                this.entries = immutableCopyOf((List) value);
                break;
        }
        return this;
    }
}
