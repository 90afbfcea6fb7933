/*
 * Carries one key/value pair of strings as a Wire protobuf message; it is the element type of the
 * entries list in MapStringString. Fields are set by tag or copied from another instance, and both
 * equality and the cached hash depend on key and value.
 */
package com.alipay.secuprod.biz.service.gw.stockv51.request;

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

    public EntryStringString() {}

    /**
     * A null builder yields an entry whose key and value are both null.
     */
    public EntryStringString(EntryStringString builder) {
        super(builder);
        if (builder != null) {
            this.key = builder.key;
            this.value = builder.value;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (obj == this) {
            result = true;
        } else if (obj instanceof EntryStringString) {
            EntryStringString other = (EntryStringString) obj;
            boolean same = true;
            if (!(equals(this.key, other.key) && equals(this.value, other.value))) {
                same = false;
            }
            result = same;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Tag 1 sets the key and tag 2 the value; any other tag is ignored, and this is returned for
     * chaining.
     */
    public final EntryStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = (String) value;
                break;
            case 2:
                this.value = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result == 0) {
            int keyHash;
            if (this.key != null) {
                keyHash = this.key.hashCode();
            } else {
                keyHash = 0;
            }
            // A null key or value counts as 0. For example, key "a" and value "b" give 97 * 37 +
            // 98 = 3687.
            result = keyHash * 37;
            if (this.value != null) {
                i = this.value.hashCode();
            }
            result += i;
            this.hashCode = result;
        }
        return result;
    }
}
