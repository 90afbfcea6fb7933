/*
 * Holds one string key/value pair as a protobuf message, with tags 1 and 2 declared both in the
 * field annotations and as TAG_ constants. An instance is built empty, copied from another, or
 * filled one tag at a time through fillTagValue. equals and hashCode cover both fields, and
 * hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.finscbff.stock.quotation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SpmDEntryPB extends Message {

    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public SpmDEntryPB() {
    }

    public SpmDEntryPB(SpmDEntryPB spmDEntryPB) {
        super(spmDEntryPB);
        if (spmDEntryPB != null) {
            this.key = spmDEntryPB.key;
            this.value = spmDEntryPB.value;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpmDEntryPB)) {
            return false;
        }
        SpmDEntryPB spmDEntryPB = (SpmDEntryPB) obj;
        if (!equals(this.key, spmDEntryPB.key) || !equals(this.value, spmDEntryPB.value)) {
            return false;
        }
        return true;
    }

    /**
     * Stores the value in the field whose tag matches and ignores any other tag; a non-String
     * value makes the cast throw ClassCastException.
     */
    public final SpmDEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = (String) value;
                break;
            case 2:
                this.value = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        // Zero marks "not yet computed", so a pair whose hash is zero is recomputed on each call;
        // for example, key "a" (hash 97) with a null value gives 97*37+0 = 3589.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String str = this.key;
        int i2 = 0;
        int hashCode2 = (str != null ? str.hashCode() : 0) * 37;
        String str2 = this.value;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        int i3 = hashCode2 + i2;
        this.hashCode = i3;
        return i3;
    }
}
