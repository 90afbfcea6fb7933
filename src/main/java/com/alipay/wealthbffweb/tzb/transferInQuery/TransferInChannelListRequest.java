/*
 * Wire protocol-buffer request message with a single string field on tag 1. fillTagValue fills it
 * during decoding, and the message is compared and hashed on that field alone.
 */
package com.alipay.wealthbffweb.tzb.transferInQuery;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TransferInChannelListRequest extends Message {

    public static final String DEFAULT_STOCKINSTID = "";

    public static final int TAG_STOCKINSTID = 1;

    /**
     * 券商机构代码
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockInstId;

    public TransferInChannelListRequest() {
    }

    /**
     * A null source leaves stockInstId null after the base copy.
     */
    public TransferInChannelListRequest(TransferInChannelListRequest source) {
        super(source);
        if (source != null) this.stockInstId = source.stockInstId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TransferInChannelListRequest)) return false;
        TransferInChannelListRequest o = (TransferInChannelListRequest) obj;
        return equals(stockInstId, o.stockInstId);
    }

    /**
     * Only tag 1 is recognized; any other tag leaves the message unchanged and still returns this.
     */
    public final TransferInChannelListRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.stockInstId = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash equals stockInstId's own hash, or 0 when it is null. In that case 0 is never
        // treated as cached, so it is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = stockInstId != null ? stockInstId.hashCode() : 0;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
