/*
 * Protobuf message, built on the Wire Message base, that holds a string-to-string map as a
 * repeated list of EntryStringString pairs under tag 1. fillTagValue sets the list by tag. equals
 * and hashCode look only at that list, and the hash is cached in the base class's hashCode field.
 */
package com.alipay.mobilecodec.service.pai.req;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {
    public static final int TAG_ENTRIES = 1;
    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString mapStringString) {
        super(mapStringString);
        if (mapStringString != null) {
            this.entries = copyOf(mapStringString.entries);
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapStringString)) {
            return false;
        }
        return equals(this.entries, ((MapStringString) obj).entries);
    }

    public final MapStringString fillTagValue(int tag, Object fieldValue) {
        if (tag == 1) {
            this.entries = immutableCopyOf((List) fieldValue);
        }
        return this;
    }

    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // A null list hashes to 1, which is also the hash of an empty list under the List
        // contract, so both cases get the same cached value.
        int hashCode = this.entries != null ? this.entries.hashCode() : 1;
        this.hashCode = hashCode;
        return hashCode;
    }
}
