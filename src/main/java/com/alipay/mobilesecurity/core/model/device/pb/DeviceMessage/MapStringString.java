/*
 * Represents a string-to-string map as a Wire message whose only field is a repeated list of
 * EntryStringString pairs. It offers no lookup by key, so order and any repeated keys stay as the
 * list holds them.
 */
package com.alipay.mobilesecurity.core.model.device.pb.DeviceMessage;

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

    public MapStringString(MapStringString builder) {
        super(builder);
        if (builder != null) {
            this.entries = copyOf(builder.entries);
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
        return equals(this.entries, ((MapStringString) obj).entries);
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null list hashes to 1, which is the value List.hashCode gives for an empty list,
            // so null and empty maps share a bucket.
            result = this.entries != null ? this.entries.hashCode() : 1;
            this.hashCode = result;
        }
        return result;
    }

    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // The decoded value passes through immutableCopyOf before it is stored. A value
                // that is not a List throws ClassCastException, and tags other than 1 are ignored.
                this.entries = immutableCopyOf((List) value);
                break;
        }
        return this;
    }
}
