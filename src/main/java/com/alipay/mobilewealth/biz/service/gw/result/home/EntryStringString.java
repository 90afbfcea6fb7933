package com.alipay.mobilewealth.biz.service.gw.result.home;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire message for one key/value string pair, used as the element of MapStringString.entries.
 */
public final class EntryStringString extends Message {
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public EntryStringString() {
    }

    /**
     * A null source leaves key and value null rather than throwing.
     */
    public EntryStringString(EntryStringString entryStringString) {
        super(entryStringString);
        if (entryStringString != null) {
            this.key = entryStringString.key;
            this.value = entryStringString.value;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntryStringString)) {
            return false;
        }
        EntryStringString entryStringString = (EntryStringString) obj;
        // Key and value are both compared; null equals only null.
        return equals(this.key, entryStringString.key) && equals(this.value, entryStringString.value);
    }

    /**
     * Tag 1 sets key and tag 2 sets value; other tags are ignored.
     */
    public final EntryStringString fillTagValue(int tag, Object fieldValue) {
        if (tag == 1) {
            this.key = (String) fieldValue;
        } else if (tag == 2) {
            this.value = (String) fieldValue;
        }
        return this;
    }

    public final int hashCode() {
        int cached = this.hashCode;
        // Zero means not cached; a pair whose hash is 0, such as both fields null, is recomputed.
        if (cached != 0) {
            return cached;
        }
        // key*37 + value, with null as 0. Example: key "a" (97) and value "b" (98) give 97*37 + 98
        // = 3687.
        int hashCode = ((this.key != null ? this.key.hashCode() : 0) * 37) + (this.value != null ? this.value.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
