/*
 * Holds the reply to a sign submission as a Wire protobuf message with five fields: a success
 * flag, result code, description, view text and a display type. fillTagValue sets one field per
 * tag number, and the copy constructor copies all five. equals and hashCode both walk the fields
 * in tag order, with the hash cached in the inherited hashCode field.
 */
package com.alipay.wealthbffweb.tzb.sign;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SignSubmitResponse extends Message {
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    /**
     * Defaults exist only as constants, and the no-argument constructor leaves every field null.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;

    public SignSubmitResponse() {
    }

    /**
     * Assigns all five fields directly from the given instance; with a null argument nothing is
     * copied.
     */
    public SignSubmitResponse(SignSubmitResponse signSubmitResponse) {
        super(signSubmitResponse);
        if (signSubmitResponse != null) {
            this.success = signSubmitResponse.success;
            this.resultCode = signSubmitResponse.resultCode;
            this.resultDesc = signSubmitResponse.resultDesc;
            this.resultView = signSubmitResponse.resultView;
            this.showType = signSubmitResponse.showType;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignSubmitResponse)) {
            return false;
        }
        SignSubmitResponse signSubmitResponse = (SignSubmitResponse) obj;
        return equals(this.success, signSubmitResponse.success) && equals(this.resultCode, signSubmitResponse.resultCode) && equals(this.resultDesc, signSubmitResponse.resultDesc) && equals(this.resultView, signSubmitResponse.resultView) && equals(this.showType, signSubmitResponse.showType);
    }

    /**
     * Unknown tags are ignored, and a value whose type does not match the tag's field throws
     * ClassCastException. Returns this for chaining.
     */
    public final SignSubmitResponse fillTagValue(int tag, Object value) {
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
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The cached value is reused once it is nonzero. fillTagValue does not clear it, so fields
        // should be final before hashing.
        int i = this.hashCode;
        if (i == 0) {
            Boolean bool = this.success;
            int i2 = 0;
            // Example: success true and every other field null gives 1231*37 = 45547, then
            // 1685239, then 62353843, then 2307092191, which wraps to -1987875105. Adding 0 for
            // showType leaves -1987875105.
            int hashCode = (bool != null ? bool.hashCode() : 0) * 37;
            String str = this.resultCode;
            int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
            String str2 = this.resultDesc;
            int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 37;
            String str3 = this.resultView;
            int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 37;
            Integer num = this.showType;
            if (num != null) {
                i2 = num.hashCode();
            }
            // The last field is added without a trailing multiply by 37.
            i = hashCode4 + i2;
            this.hashCode = i;
        }
        return i;
    }
}
