/*
 * Carries the bill number used to ask for a transfer's details as a single-field Wire protobuf
 * message. Tag 1 sets it, and equals and the cached hashCode depend only on that number.
 */
package com.alipay.wealthbffweb.tzb.transferDetail;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TransferDetailQueryRequest extends Message {
    public static final String DEFAULT_BILLNO = "";
    public static final int TAG_BILLNO = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String billNo;

    public TransferDetailQueryRequest() {
    }

    /**
     * Copies the bill number only when the source is non-null.
     */
    public TransferDetailQueryRequest(TransferDetailQueryRequest transferDetailQueryRequest) {
        super(transferDetailQueryRequest);
        if (transferDetailQueryRequest != null) {
            this.billNo = transferDetailQueryRequest.billNo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof TransferDetailQueryRequest) && equals(this.billNo, ((TransferDetailQueryRequest) obj).billNo));
    }

    /**
     * Only tag 1 has an effect; any other tag leaves the message unchanged and still returns it.
     */
    public final TransferDetailQueryRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.billNo = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            String str = this.billNo;
            // With billNo null the hash is 0, the cache's empty marker, so it is recomputed on
            // each call.
            i = str != null ? str.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }
}
