/*
 * Reports the outcome of a pre-open payment step: a success flag, a result code, a message, a
 * verify id and a token in tags 1 to 5. The fields are declared in a different order from their
 * tags, but the copy constructor, fillTagValue, equals and hashCode all follow tag order. The hash
 * is cached in the inherited field once it is computed as nonzero.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PreOpenPaymentResultPB extends Message {
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_VERIFYID = "";
    /**
     * The flag defaults to false, while the Boolean field itself starts null.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TOKEN = 5;
    public static final int TAG_VERIFYID = 4;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String token;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String verifyId;

    /**
     * Copies all five fields; a null argument leaves them null.
     */
    public PreOpenPaymentResultPB(PreOpenPaymentResultPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.message = builder.message;
            this.verifyId = builder.verifyId;
            this.token = builder.token;
        }
    }

    public PreOpenPaymentResultPB() {

    }

    /**
     * Tag 1 takes a Boolean and tags 2 to 5 take strings; unknown tags are ignored, and a value of
     * the wrong type throws ClassCastException.
     */
    public final PreOpenPaymentResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS /*1*/:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE /*2*/:
                this.resultCode = (String) value;
                break;
            case TAG_MESSAGE /*3*/:
                this.message = (String) value;
                break;
            case TAG_VERIFYID /*4*/:
                this.verifyId = (String) value;
                break;
            case TAG_TOKEN /*5*/:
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
        if (!(other instanceof PreOpenPaymentResultPB)) {
            return false;
        }
        PreOpenPaymentResultPB o = (PreOpenPaymentResultPB) other;
        return equals(this.success, o.success) && equals(this.resultCode, o.resultCode)
                && equals(this.message, o.message) && equals(this.verifyId, o.verifyId)
                && equals(this.token, o.token);
    }

    /**
     * Folds the five fields in tag order, multiplying the running total by 37 before each next
     * hash is added, with nulls as 0. With only verifyId set to "a", 97 is added at the fourth
     * step and multiplied once before token, giving 3589.
     */
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (this.success != null ? this.success.hashCode() : 0) * 37;
        int hashCode = this.resultCode != null ? this.resultCode.hashCode() : 0;
        result2 = (hashCode + result2) * 37;
        hashCode = this.message != null ? this.message.hashCode() : 0;
        result2 = (result2 + hashCode) * 37;
        hashCode = this.verifyId != null ? this.verifyId.hashCode() : 0;
        hashCode = (hashCode + result2) * 37;
        if (this.token != null) {
            i = this.token.hashCode();
        }
        // i remains 0 when token is null, so the final value is then just the running total.
        result2 = hashCode + i;
        this.hashCode = result2;
        return result2;
    }
}
