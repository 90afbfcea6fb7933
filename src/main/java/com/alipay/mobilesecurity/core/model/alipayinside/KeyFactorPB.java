/*
 * Holds a tid, a server time and an encrypted-factors string as a three-field protobuf message,
 * all kept as text. Values arrive through the copy constructor or by tag through fillTagValue.
 * equals and hashCode read them in tag order tid, serverTime, encryptedFactors, and the hash is
 * cached in the inherited field.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class KeyFactorPB extends Message {
    public static final String DEFAULT_ENCRYPTEDFACTORS = "";
    public static final String DEFAULT_SERVERTIME = "";
    public static final String DEFAULT_TID = "";
    public static final int TAG_ENCRYPTEDFACTORS = 3;
    public static final int TAG_SERVERTIME = 2;
    public static final int TAG_TID = 1;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String encryptedFactors;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String serverTime;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String tid;

    /**
     * Copies the three fields from another instance; with a null argument, all stay null.
     */
    public KeyFactorPB(KeyFactorPB builder) {
        super(builder);
        if (builder != null) {
            this.tid = builder.tid;
            this.serverTime = builder.serverTime;
            this.encryptedFactors = builder.encryptedFactors;
        }
    }

    public KeyFactorPB() {
    }

    /**
     * Routes tags 1 to 3 to tid, serverTime and encryptedFactors; other tags are ignored, and this
     * is returned either way.
     */
    public final KeyFactorPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TID /*1*/:
                this.tid = (String) value;
                break;
            case TAG_SERVERTIME /*2*/:
                this.serverTime = (String) value;
                break;
            case TAG_ENCRYPTEDFACTORS /*3*/:
                this.encryptedFactors = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof KeyFactorPB)) {
            return false;
        }
        KeyFactorPB o = (KeyFactorPB) other;
        return equals(this.tid, o.tid) && equals(this.serverTime, o.serverTime)
                && equals(this.encryptedFactors, o.encryptedFactors);
    }

    /**
     * Gives (tid * 37 + serverTime) * 37 + encryptedFactors over the string hashes, with nulls as
     * 0. For tid "a" alone the result is 97 * 37 * 37 = 132793.
     */
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (this.tid != null ? this.tid.hashCode() : 0) * 37;
        int hashCode = this.serverTime != null ? this.serverTime.hashCode() : 0;
        result2 = (hashCode + result2) * 37;
        if (this.encryptedFactors != null) {
            i = this.encryptedFactors.hashCode();
        }
        result = result2 + i;
        this.hashCode = result;
        return result;
    }
}
