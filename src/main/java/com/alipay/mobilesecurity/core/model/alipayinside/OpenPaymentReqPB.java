/*
 * Carries a tid, a verify id and a token as a three-field protobuf message. Although token is
 * declared second, its tag is 3, and the copy constructor, fillTagValue, equals and hashCode all
 * follow the tag order tid, verifyId, token. The hash is cached in the inherited field once a
 * nonzero value is computed.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class OpenPaymentReqPB extends Message {
    public static final String DEFAULT_TID = "";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_VERIFYID = "";
    public static final int TAG_TID = 1;
    public static final int TAG_TOKEN = 3;
    public static final int TAG_VERIFYID = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String tid;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String token;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String verifyId;

    public OpenPaymentReqPB(OpenPaymentReqPB builder) {
        super(builder);
        if (builder != null) {
            this.tid = builder.tid;
            this.verifyId = builder.verifyId;
            this.token = builder.token;
        }
    }

    public OpenPaymentReqPB() {

    }

    /**
     * Tag 2 sets verifyId and tag 3 sets token; unknown tags are ignored, and a non-String value
     * throws ClassCastException.
     */
    public final OpenPaymentReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TID /*1*/:
                this.tid = (String) value;
                break;
            case TAG_VERIFYID /*2*/:
                this.verifyId = (String) value;
                break;
            case TAG_TOKEN /*3*/:
                this.token = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OpenPaymentReqPB)) {
            return false;
        }
        OpenPaymentReqPB o = (OpenPaymentReqPB) other;
        return equals(this.tid, o.tid) && equals(this.verifyId, o.verifyId) && equals(this.token, o.token);
    }

    /**
     * Computes (tid * 37 + verifyId) * 37 + token with nulls as 0; swapping the token and verifyId
     * values changes the result, since position decides the multiplier.
     */
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (this.tid != null ? this.tid.hashCode() : 0) * 37;
        int hashCode = this.verifyId != null ? this.verifyId.hashCode() : 0;
        result2 = (hashCode + result2) * 37;
        if (this.token != null) {
            i = this.token.hashCode();
        }
        result = result2 + i;
        this.hashCode = result;
        return result;
    }
}
