/*
 * A one-field protocol-buffer request whose only field, stockInstId, is a string under tag 1; it
 * supports copying, filling by tag, and value equality with a cached hash.
 */
package com.alipay.wealthbffweb.tzb.transferOutQuery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TransferOutChannelListRequest extends Message
{
    public static final String DEFAULT_STOCKINSTID = "";
    public static final int TAG_STOCKINSTID = 1;
    @ProtoField(tag = 1, type = Message.Datatype.STRING) public String stockInstId;
    
    public TransferOutChannelListRequest() {}
    
    public TransferOutChannelListRequest(final TransferOutChannelListRequest transferOutChannelListRequest) {
        super(transferOutChannelListRequest);
        if (transferOutChannelListRequest == null) {
            return;
        }
        this.stockInstId = transferOutChannelListRequest.stockInstId;
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o == this || (o instanceof TransferOutChannelListRequest && this.equals(this.stockInstId, ((TransferOutChannelListRequest)o).stockInstId));
    }
    
    /**
     * Only tag 1 is stored, cast to String; any other tag is ignored, and this is returned in both
     * cases.
     */
    public final TransferOutChannelListRequest fillTagValue(final int n, final Object o) {
        if (n == 1) {
            this.stockInstId = (String)o;
        }
        return this;
    }
    
    @Override
    public final int hashCode() {
        // The hash is just stockInstId's String hash, so a null id gives 0. The zero-means-unset
        // cache then recomputes it on every call, which costs only a null check.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            if (this.stockInstId != null) {
                hashCode = this.stockInstId.hashCode();
            }
            else {
                hashCode = 0;
            }
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
