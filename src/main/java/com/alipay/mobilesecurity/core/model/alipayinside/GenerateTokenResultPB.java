/*
 * Reports the outcome of a token request: a success flag, a result code, a message and the token
 * itself, in tags 1 to 4. Fields are filled by copy or through fillTagValue. equals and hashCode
 * take them in tag order, with the hash cached in the inherited field.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GenerateTokenResultPB extends Message {
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_TOKEN = "";
    /**
     * The flag's default is false, but the field itself is a Boolean that starts null, so code
     * reading success must allow for null.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TOKEN = 4;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String token;

    public GenerateTokenResultPB(GenerateTokenResultPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.message = builder.message;
            this.token = builder.token;
        }
    }

    public GenerateTokenResultPB() {

    }

    /**
     * Tag 1 expects a Boolean and tags 2 to 4 a String; a wrong type throws ClassCastException and
     * an unknown tag is ignored.
     */
    public final GenerateTokenResultPB fillTagValue(int tag, Object value) {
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
            case TAG_TOKEN /*4*/:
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
        if (!(other instanceof GenerateTokenResultPB)) {
            return false;
        }
        GenerateTokenResultPB o = (GenerateTokenResultPB) other;
        return equals(this.success, o.success) && equals(this.resultCode, o.resultCode)
                && equals(this.message, o.message) && equals(this.token, o.token);
    }

    /**
     * Mixes the four fields as ((success * 37 + resultCode) * 37 + message) * 37 + token, with
     * null fields counting as 0. With success true and the rest null, Boolean.TRUE hashes to 1231,
     * so the result is 1231 * 37^3 = 62353843.
     */
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (this.success != null ? this.success.hashCode() : 0) * 37;
        int hashCode = this.resultCode != null ? this.resultCode.hashCode() : 0;
        hashCode = ((result2 + hashCode) * 37) + (this.message != null ? this.message.hashCode() : 0);
        // The null case adds i, which is still 0 here.
        result = (hashCode * 37) + (this.token != null ? this.token.hashCode() : i);
        this.hashCode = result;
        return result;
    }
}
