package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CardMtrAbTestEntryPB extends Message {

    public static final String DEFAULT_KEY   = "";
    public static final String DEFAULT_VALUE = "";

    public static final int TAG_KEY   = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    public CardMtrAbTestEntryPB() {

    }

    public CardMtrAbTestEntryPB(CardMtrAbTestEntryPB builder) {
        super(builder);
        if (builder != null) {
            this.key = builder.key;
            this.value = builder.value;
        }
    }

    /**
     * Tags other than 1 and 2 are ignored. A non-String value throws ClassCastException.
     */
    public final CardMtrAbTestEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = ((String) value);
                break;
            case 2:
                this.value = ((String) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this)
            return true;
        if (!(object instanceof CardMtrAbTestEntryPB))
            return false;
        CardMtrAbTestEntryPB builder = (CardMtrAbTestEntryPB) object;
        return equals(this.key, builder.key) && equals(this.value, builder.value);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: key "a" (97) and value "b" (98) give 97*37+98 = 3687. Two nulls give 0,
            // which is recomputed on every call.
            result = (this.key != null ? this.key.hashCode() : 0) * 37
                     + (this.value != null ? this.value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
