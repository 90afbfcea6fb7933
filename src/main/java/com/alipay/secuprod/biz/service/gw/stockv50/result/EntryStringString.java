/*
 * Holds one string key and one string value as a Wire protobuf message, with tags 1 and 2. It can
 * be filled through fillTagValue or copied by reference from another entry, and it compares and
 * hashes by both fields, with the hash cached after the first call.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class EntryStringString extends Message {
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    /**
     * Shares the source's key and value references; a null source produces an entry with both
     * fields null.
     */
    public EntryStringString(EntryStringString entryStringString) {
        super(entryStringString);
        if (entryStringString != null) {
            this.key = entryStringString.key;
            this.value = entryStringString.value;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntryStringString)) {
            return false;
        }
        EntryStringString entryStringString = (EntryStringString) obj;
        if (!equals(this.key, entryStringString.key) || !equals(this.value, entryStringString.value)) {
            return false;
        }
        return true;
    }

    /**
     * Tag 1 sets key and tag 2 sets value; any other tag is ignored, and a non-String value throws
     * ClassCastException. Returns this so calls can be chained.
     */
    public final EntryStringString fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.key = (String) obj;
                break;
            case 2:
                this.value = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // For key "a" (hash 97) and a null value, the result is 97 * 37 = 3589; with value "b"
        // (hash 98) it becomes 3589 + 98 = 3687.
        int i3 = (this.key != null ? this.key.hashCode() : 0) * 37;
        if (this.value != null) {
            i = this.value.hashCode();
        }
        int i4 = i3 + i;
        this.hashCode = i4;
        return i4;
    }

    public EntryStringString() {
    }
}
