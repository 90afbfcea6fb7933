/*
 * Wire protocol-buffer request message carrying one string field on tag 1. fillTagValue fills it
 * during decoding, and the message is compared and hashed on that field alone.
 */
package com.alipay.wealthbffweb.tzb.transferInQuery;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TransferInQueryRequest extends Message {

    public static final String DEFAULT_SUBCARDNO = "";

    public static final int TAG_SUBCARDNO = 1;

    /**
     * 子账号卡号
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String subcardNo;

    public TransferInQueryRequest() {
    }

    /**
     * A null source leaves subcardNo null after the base copy.
     */
    public TransferInQueryRequest(TransferInQueryRequest source) {
        super(source);
        if (source != null) this.subcardNo = source.subcardNo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TransferInQueryRequest)) return false;
        TransferInQueryRequest o = (TransferInQueryRequest) obj;
        return equals(subcardNo, o.subcardNo);
    }

    /**
     * Only tag 1 is handled; other tags are ignored and this is returned unchanged.
     */
    public final TransferInQueryRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.subcardNo = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is subcardNo's own hash, or 0 when it is null. A zero result stays uncached and
        // is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = subcardNo != null ? subcardNo.hashCode() : 0;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
