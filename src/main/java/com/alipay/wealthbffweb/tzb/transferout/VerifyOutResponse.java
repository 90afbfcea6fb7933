/*
 * Carries the reply to a transfer-out verification as a Wire protobuf message: the same outcome
 * block used by the apply result (success flag, code, description, view text, show type) plus a
 * verify id and a security id. Fields are filled by direct assignment or by tag through
 * fillTagValue, and equals and the cached hashCode both cover all seven fields, so tag numbers in
 * annotations, TAG_ constants and case labels must stay aligned.
 */
package com.alipay.wealthbffweb.tzb.transferout;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class VerifyOutResponse extends Message {
    /**
     * Constructors never apply these defaults; an unset field is null and readers must fall back
     * to the constant themselves.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_VERIFYID = "";
    public static final String DEFAULT_SECURITYID = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_VERIFYID = 6;
    public static final int TAG_SECURITYID = 7;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String securityId;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String verifyId;

    public VerifyOutResponse() {
    }

    /**
     * Copies references field by field; with a null argument only the superclass constructor runs
     * and all seven fields stay null.
     */
    public VerifyOutResponse(VerifyOutResponse other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultDesc = other.resultDesc;
            this.resultView = other.resultView;
            this.showType = other.showType;
            this.verifyId = other.verifyId;
            this.securityId = other.securityId;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VerifyOutResponse)) {
            return false;
        }
        VerifyOutResponse o = (VerifyOutResponse) obj;
        if (equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.resultView, o.resultView) && equals(this.showType, o.showType) && equals(this.verifyId, o.verifyId) && equals(this.securityId, o.securityId)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the field for one tag and returns this; tags other than 1 to 7 are ignored, and a value
     * of the wrong type for its tag throws ClassCastException.
     */
    public final VerifyOutResponse fillTagValue(int tag, Object value) {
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
                this.verifyId = (String) value;
                break;
            case 7:
                this.securityId = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        int hashCode = this.hashCode;
        // Zero in the inherited cache means not yet computed, so the seven fields are folded in
        // tag order by multiplying by 37 and adding each hash, null as 0; changing a field after
        // this does not refresh the cached value.
        if (hashCode == 0) {
            hashCode = ((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            hashCode = hashCode * 37;
            hashCode += this.resultDesc != null ? this.resultDesc.hashCode() : 0;
            hashCode = hashCode * 37;
            hashCode += this.resultView != null ? this.resultView.hashCode() : 0;
            hashCode = hashCode * 37;
            hashCode += this.showType != null ? this.showType.hashCode() : 0;
            hashCode = hashCode * 37;
            hashCode += this.verifyId != null ? this.verifyId.hashCode() : 0;
            hashCode = (hashCode * 37) + (this.securityId != null ? this.securityId.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
