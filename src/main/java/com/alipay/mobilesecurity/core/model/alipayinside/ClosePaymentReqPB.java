/*
 * Wire protobuf message with a single string field, tid, under tag 1; equals compares tid and
 * hashCode caches tid's hash.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ClosePaymentReqPB extends Message {
    public static final int TAG_TID = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String tid;
    public static final String DEFAULT_TID = "";

    public ClosePaymentReqPB() {
    }

    /**
     * Copies tid from other when other is not null.
     */
    public ClosePaymentReqPB(ClosePaymentReqPB other) {
        super(other);
        if (other != null) {
            this.tid = other.tid;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ClosePaymentReqPB)) {
            return false;
        }
        // Two requests are equal exactly when their tid values are equal, null matching only null.
        return equals(this.tid, ((ClosePaymentReqPB) obj).tid);
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Assigns the inherited cache field directly; a null tid gives 0, which is never treated
        // as cached.
        if (this.tid != null) {
            hashCode = this.tid.hashCode();
        } else {
            hashCode = 0;
        }
        this.hashCode = hashCode;
        return hashCode;
    }

    public final ClosePaymentReqPB fillTagValue(int tag, Object value) {
        // Only tag 1 sets tid; any other tag leaves the message unchanged.
        switch (tag) {
            case 1:
                this.tid = (String) value;
                break;
        }
        return this;
    }
}
