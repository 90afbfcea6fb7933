/*
 * Holds the reply to a sign request as a Wire protobuf message with six optional fields, tagged 1
 * to 6. A caller or decoder fills it either by setting the public fields or by calling
 * fillTagValue with a tag number. equals and hashCode both cover the same six fields. hashCode
 * keeps its result in the inherited hashCode field.
 */
package com.alipay.finscbff.wealth.signUrl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SignUrlResponsePB extends Message {
    public static final String DEFAULT_GOTOURL = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_GOTOURL = 6;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    /**
     * Every field stays null until it is set. Neither constructor applies the DEFAULT_ constants,
     * so a fresh message has success null, not false.
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String gotoUrl;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;

    public SignUrlResponsePB() {
    }

    /**
     * The copy shares the same String and Integer references, which are immutable. A null argument
     * leaves every field null.
     */
    public SignUrlResponsePB(SignUrlResponsePB signUrlResponsePB) {
        super(signUrlResponsePB);
        if (signUrlResponsePB != null) {
            this.success = signUrlResponsePB.success;
            this.resultCode = signUrlResponsePB.resultCode;
            this.resultDesc = signUrlResponsePB.resultDesc;
            this.resultView = signUrlResponsePB.resultView;
            this.showType = signUrlResponsePB.showType;
            this.gotoUrl = signUrlResponsePB.gotoUrl;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignUrlResponsePB)) {
            return false;
        }
        SignUrlResponsePB signUrlResponsePB = (SignUrlResponsePB) obj;
        // All six fields must match, checked in tag order with the inherited two-argument equals.
        // A subclass object can never be passed in because the class is final.
        return equals(this.success, signUrlResponsePB.success) && equals(this.resultCode, signUrlResponsePB.resultCode) && equals(this.resultDesc, signUrlResponsePB.resultDesc) && equals(this.resultView, signUrlResponsePB.resultView) && equals(this.showType, signUrlResponsePB.showType) && equals(this.gotoUrl, signUrlResponsePB.gotoUrl);
    }

    /**
     * Unknown tags such as 0 or 7 are ignored silently. A value of the wrong type throws
     * ClassCastException; for example, passing an Integer for tag 2 fails at the String cast. The
     * method returns this so calls can be chained.
     */
    public final SignUrlResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.showType = (Integer) value;
                break;
            case 6:
                this.gotoUrl = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means not computed yet. A message whose fields all hash to zero, such as one with
        // every field null, is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Each step multiplies by 37 and adds the next field's hash, or 0 for null. With only
        // showType = 1 set, the result is 1 * 37 = 37. Overflow wraps silently.
        int hashCode = ((((((((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37) + (this.showType != null ? this.showType.hashCode() : 0)) * 37) + (this.gotoUrl != null ? this.gotoUrl.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
