/*
 * Sends only a tid as a one-field protobuf message with tag 1, and the copy constructor,
 * fillTagValue, equality and hashing all turn on that field.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PreOpenPaymentReqPB extends Message {
    public static final String DEFAULT_TID = "";
    public static final int TAG_TID = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String tid;

    public PreOpenPaymentReqPB(PreOpenPaymentReqPB builder) {
        super(builder);
        if (builder != null) {
            this.tid = builder.tid;
        }
    }

    public PreOpenPaymentReqPB() {

    }

    /**
     * Only tag 1 is recognised; any other tag returns this unchanged.
     */
    public final PreOpenPaymentReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TID /*1*/:
                this.tid = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PreOpenPaymentReqPB)) {
            return false;
        }
        return equals(this.tid, ((PreOpenPaymentReqPB) other).tid);
    }

    /**
     * The hash is simply the tid's string hash, or 0 when tid is null; since 0 also means not
     * cached, a null or zero-hash tid is rehashed on every call.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = this.tid != null ? this.tid.hashCode() : 0;
        this.hashCode = result;
        return result;
    }
}
