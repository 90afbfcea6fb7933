/*
 * Holds two string fields under tags 1 and 2 and is carried as the midPageNote field of
 * StockDetailToolsResultPB. Values arrive through the copy constructor or through fillTagValue by
 * tag. equals and hashCode cover both fields, so a note takes part in the result's own comparison
 * and hash.
 */
package com.alipay.finscbff.tools.detail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MidPageNotePB extends Message {

    public static final String DEFAULT_FROMTYPE = "";
    public static final String DEFAULT_MODEKEY = "";

    public static final int TAG_FROMTYPE = 1;
    public static final int TAG_MODEKEY = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String fromType;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String modeKey;

    public MidPageNotePB() {
    }

    public MidPageNotePB(MidPageNotePB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.fromType = builder.fromType;
        this.modeKey = builder.modeKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MidPageNotePB)) {
            return false;
        }
        MidPageNotePB other = (MidPageNotePB) o;
        return equals(fromType, other.fromType)
                && equals(modeKey, other.modeKey);
    }

    /**
     * Assigns the field named by tag and returns this; tags other than 1 and 2 change nothing, and
     * a value that is not a String fails with ClassCastException.
     */
    public MidPageNotePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_FROMTYPE:
                fromType = (String) value;
                break;
            case TAG_MODEKEY:
                modeKey = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: fromType "x" (120) with modeKey null gives 120 * 37 = 4440.
            result = fromType != null ? fromType.hashCode() :  0;
            result = result * 37 + (modeKey != null ? modeKey.hashCode() :  0);
            hashCode = result;
        }
        return result;
    }
}
