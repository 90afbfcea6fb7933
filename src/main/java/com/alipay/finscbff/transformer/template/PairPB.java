/*
 * Holds a single key and value string as a Wire protobuf message under tags 1 and 2. Decoding and
 * copying use fillTagValue and the copy constructor, and the hash is cached.
 */
package com.alipay.finscbff.transformer.template;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PairPB extends Message {
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public PairPB() {
    }

    public PairPB(PairPB pairPB) {
        super((Message)pairPB);
        if (pairPB != null) {
            this.key = pairPB.key;
            this.value = pairPB.value;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PairPB)) {
            return false;
        }
        PairPB pairPB = (PairPB)obj;
        return this.equals(this.key, pairPB.key) && this.equals(this.value, pairPB.value);
    }

    /**
     * Tags other than 1 and 2 are ignored, and the same instance is returned.
     */
    public final PairPB fillTagValue(int n, Object object) {
        switch (n) {
            case 1: {
                this.key = (String)object;
                break;
            }
            case 2: {
                this.value = (String)object;
                break;
            }
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int n = this.hashCode;
        if (n == 0) {
            // With both fields null the hash is 0, which equals the "not computed" marker, so it
            // is recomputed on every call.
            int n2 = 37 * (this.key != null ? this.key.hashCode() : 0);
            n = n2 + (this.value != null ? this.value.hashCode() : 0);
            this.hashCode = n;
        }
        return n;
    }
}
