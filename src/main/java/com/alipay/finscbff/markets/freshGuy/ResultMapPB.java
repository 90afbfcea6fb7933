/*
 * Holds one string key and one string value under tags 1 and 2 as the element type of
 * RefreshGuyResultMapPB's result list. It matches MapEntryPB field for field but is a separate
 * final type, so instances of the two never compare equal.
 */
package com.alipay.finscbff.markets.freshGuy;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ResultMapPB extends Message {

    public static final String DEFAULT_KEY = "";

    public static final String DEFAULT_VALUE = "";

    public static final int TAG_KEY = 1;

    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public ResultMapPB() {
    }

    public ResultMapPB(ResultMapPB paramResultMapPB) {
        super(paramResultMapPB);
        if (paramResultMapPB != null) {
            this.key = paramResultMapPB.key;
            this.value = paramResultMapPB.value;
        }
    }

    @Override
    public final boolean equals(Object paramObject) {
        if (paramObject == this) {
            return true;
        }
        if (!(paramObject instanceof ResultMapPB)) {
            return false;
        }
        ResultMapPB localResultMapPB = (ResultMapPB) paramObject;
        return (equals(this.key, localResultMapPB.key)) && (equals(this.value, localResultMapPB.value));
    }

    /**
     * Tag 1 sets key and tag 2 sets value; the method returns this for chaining, ignores other
     * tags and throws ClassCastException for non-String values.
     */
    public final ResultMapPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = ((String) value);
                break;
            case 2:
                this.value = ((String) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // The hash is the key hash times 37 plus the value hash, so key "a" (97) with value
            // "b" (98) gives 97*37+98 = 3687.
            int j = this.key != null ? this.key.hashCode() : 0;
            int k = (j * 37);
            if (this.value != null) {
                i = this.value.hashCode();
            }
            i += k;
            this.hashCode = i;
        }
        return i;
    }
}
