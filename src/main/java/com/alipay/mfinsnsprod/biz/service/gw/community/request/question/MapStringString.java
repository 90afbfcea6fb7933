/*
 * Represents a string-to-string map as a protobuf message holding a repeated list of
 * EntryStringString at tag 1. Equality and hashing delegate to the list.
 */
package com.alipay.mfinsnsprod.biz.service.gw.community.request.question;

import com.alipay.secuprod.biz.service.gw.common.service.facade.result.EntryStringString;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * PB兼容Map<String,String>
 */
public final class MapStringString extends Message {

    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();
    public static final int TAG_ENTRIES = 1;

    @ProtoField(tag = 1, label = Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    /**
     * The source list goes through copyOf rather than being shared by direct assignment.
     */
    public MapStringString(MapStringString mapStringString) {
        super(mapStringString);
        if (mapStringString != null) {
            this.entries = copyOf(mapStringString.entries);
        }
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapStringString)) {
            return false;
        }
        if (!equals(this.entries, ((MapStringString) obj).entries)) {
            z = false;
        }
        return z;
    }

    /**
     * Stores the incoming list through immutableCopyOf instead of keeping the caller's list. A
     * value that is not a List throws ClassCastException.
     */
    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.entries = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // A null list hashes to 1, the same as an empty List, so this case never yields the 0
            // that marks an uncomputed cache.
            i = this.entries != null ? this.entries.hashCode() : 1;
            this.hashCode = i;
        }
        return i;
    }
}
