/*
 * Holds a string-to-string map as a repeated list of EntryStringString entries, bound to wire tag
 * 1. An instance is built empty, copied from another instance, or filled through fillTagValue.
 * equals and hashCode depend only on that list, and hashCode stores its result in the inherited
 * hashCode field.
 */
package com.alipay.mobileacauth.rpc.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {
    public static final int TAG_ENTRIES = 1;
    /**
     * DEFAULT_ENTRIES is an empty list built once in the static block. Neither constructor assigns
     * it, so entries stays null until it is filled or copied.
     */
    public static final List<EntryStringString> DEFAULT_ENTRIES;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<EntryStringString> entries;

    static {
        DEFAULT_ENTRIES = Collections.emptyList();
    }

    public MapStringString() {

    }

    public MapStringString(MapStringString builder) {
        super(builder);
        if (builder != null) {
            this.entries = Message.copyOf(builder.entries);
        }
    }

    @Override
    public final boolean equals(Object other) {
        return other == this ? true : !(other instanceof MapStringString) ? false : equals(this.entries, ((MapStringString) other).entries);
    }

    public final MapStringString fillTagValue(int tag, Object value) {
        List<EntryStringString> list = null;
        switch (tag) {
            case 1:
                if (value != null) {
                    list = (List) value;
                }
                // Tag 1 is the only tag handled here. Any other tag leaves the object unchanged
                // and still returns this.
                this.entries = Message.immutableCopyOf(list);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        if (this.entries != null) {
            i = this.entries.hashCode();
        } else {
            // A null list hashes to 1 rather than 0. An empty message therefore yields 1, which is
            // cached on the first call.
            i = 1;
        }
        result = i;
        this.hashCode = result;
        return result;
    }
}
