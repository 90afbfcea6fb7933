/*
 * A protocol-buffer request for a transfer-out carrying five optional strings, securityId,
 * bizOrderNo, amount, subCardNo and fromSubCardNo, under tags 1 to 5. fillTagValue sets them one
 * tag at a time and the copy constructor clones them. equals and hashCode compare all five in tag
 * order, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.wealthbffweb.tzb.transferout;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TransferOutRequest extends Message
{
    /**
     * The constructors never assign these defaults, so every field starts null. amount is a String
     * that nothing here parses or checks.
     */
    public static final String DEFAULT_AMOUNT = "";
    public static final String DEFAULT_BIZORDERNO = "";
    public static final String DEFAULT_FROMSUBCARDNO = "";
    public static final String DEFAULT_SECURITYID = "";
    public static final String DEFAULT_SUBCARDNO = "";
    public static final int TAG_AMOUNT = 3;
    public static final int TAG_BIZORDERNO = 2;
    public static final int TAG_FROMSUBCARDNO = 5;
    public static final int TAG_SECURITYID = 1;
    public static final int TAG_SUBCARDNO = 4;
    @ProtoField(tag = 1, type = Message.Datatype.STRING) public String securityId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING) public String bizOrderNo;
    @ProtoField(tag = 3, type = Message.Datatype.STRING) public String amount;
    @ProtoField(tag = 4, type = Message.Datatype.STRING) public String subCardNo;
    @ProtoField(tag = 5, type = Message.Datatype.STRING) public String fromSubCardNo;
    
    public TransferOutRequest() {}
    
    /**
     * A null argument is accepted: after super, the early return leaves all five fields null. The
     * copied strings are immutable, so sharing them with the source is harmless.
     */
    public TransferOutRequest(final TransferOutRequest transferOutRequest) {
        super(transferOutRequest);
        if (transferOutRequest == null) {
            return;
        }
        this.securityId = transferOutRequest.securityId;
        this.bizOrderNo = transferOutRequest.bizOrderNo;
        this.amount = transferOutRequest.amount;
        this.subCardNo = transferOutRequest.subCardNo;
        this.fromSubCardNo = transferOutRequest.fromSubCardNo;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // All five fields must match, bizOrderNo included, so two requests that differ only in
        // bizOrderNo are not equal and will usually hash differently.
        return o == this || (o instanceof TransferOutRequest && this.equals(this.securityId, ((TransferOutRequest)o).securityId) && this.equals(this.bizOrderNo, ((TransferOutRequest)o).bizOrderNo) && this.equals(this.amount, ((TransferOutRequest)o).amount) && this.equals(this.subCardNo, ((TransferOutRequest)o).subCardNo) && this.equals(this.fromSubCardNo, ((TransferOutRequest)o).fromSubCardNo));
    }
    
    /**
     * Stores one String by tag and returns this for chaining; tags other than 1 to 5 are ignored,
     * and a non-String value throws ClassCastException.
     */
    public final TransferOutRequest fillTagValue(final int n, final Object o) {
        switch (n) {
            default: {
                return this;
            }
            case 1: {
                this.securityId = (String)o;
                return this;
            }
            case 2: {
                this.bizOrderNo = (String)o;
                return this;
            }
            case 3: {
                this.amount = (String)o;
                return this;
            }
            case 4: {
                this.subCardNo = (String)o;
                return this;
            }
            case 5: {
                this.fromSubCardNo = (String)o;
                return this;
            }
        }
    }
    
    @Override
    public final int hashCode() {
        // Zero in the inherited cache means not yet computed, so a true hash of 0 is recomputed on
        // every call. Field assignments after the first call do not change later results.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int hashCode2;
            if (this.securityId != null) {
                hashCode2 = this.securityId.hashCode();
            }
            else {
                hashCode2 = 0;
            }
            final int n = hashCode2 * 37;
            int hashCode3;
            if (this.bizOrderNo != null) {
                hashCode3 = this.bizOrderNo.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            final int n2 = (hashCode3 + n) * 37;
            int hashCode4;
            if (this.amount != null) {
                hashCode4 = this.amount.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            final int n3 = (hashCode4 + n2) * 37;
            int hashCode5;
            if (this.subCardNo != null) {
                hashCode5 = this.subCardNo.hashCode();
            }
            else {
                hashCode5 = 0;
            }
            // Field position changes the weight: securityId "a" alone gives 97*37^4 = 181793617,
            // while fromSubCardNo "a" alone gives just 97, because every earlier step is 0.
            final int n4 = (hashCode5 + n3) * 37;
            int hashCode6 = 0;
            if (this.fromSubCardNo != null) {
                hashCode6 = this.fromSubCardNo.hashCode();
            }
            hashCode = n4 + hashCode6;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
