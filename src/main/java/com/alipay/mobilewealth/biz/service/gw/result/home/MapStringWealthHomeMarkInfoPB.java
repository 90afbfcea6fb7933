package com.alipay.mobilewealth.biz.service.gw.result.home;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Wire message holding a repeated list of key/value entries under tag 1.
 */
public final class MapStringWealthHomeMarkInfoPB extends Message {
    public static final List<EntryStringWealthHomeMarkInfoPB> DEFAULT_ENTRIES = Collections.emptyList();
    public static final int TAG_ENTRIES = 1;
    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<EntryStringWealthHomeMarkInfoPB> entries;

    public MapStringWealthHomeMarkInfoPB() {
    }

    public MapStringWealthHomeMarkInfoPB(MapStringWealthHomeMarkInfoPB mapStringString) {
        super(mapStringString);
        if (mapStringString != null) {
            // copyOf copies the list so the new message does not share it with the source.
            this.entries = copyOf(mapStringString.entries);
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapStringWealthHomeMarkInfoPB)) {
            return false;
        }
        return equals(this.entries, ((MapStringWealthHomeMarkInfoPB) obj).entries);
    }

    public final MapStringWealthHomeMarkInfoPB fillTagValue(int tag, Object fieldValue) {
        if (tag == 1) {
            // The stored list is an immutable copy, so callers cannot change it through this
            // field.
            this.entries = immutableCopyOf((List) fieldValue);
        }
        return this;
    }

    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Null hashes to 1, unlike an empty list whose hash is also 1, so null and empty collide.
        int hashCode = this.entries != null ? this.entries.hashCode() : 1;
        this.hashCode = hashCode;
        return hashCode;
    }
}
