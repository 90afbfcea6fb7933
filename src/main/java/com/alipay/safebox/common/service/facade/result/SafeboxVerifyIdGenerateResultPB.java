/*
 * Returns the result of generating a verify ID as a Wire protobuf message: a success flag, a
 * result code and description, and the verifyId string under tag 4. Fields are set directly or by
 * tag through fillTagValue. The copy constructor, equals and hashCode all use the same four
 * fields, and the hash is kept in the base class cache field.
 */
package com.alipay.safebox.common.service.facade.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SafeboxVerifyIdGenerateResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_VERIFYID = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_VERIFYID = 4;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = TAG_VERIFYID, type = Datatype.STRING)
    public String verifyId;

    public SafeboxVerifyIdGenerateResultPB() {
    }

    public SafeboxVerifyIdGenerateResultPB(SafeboxVerifyIdGenerateResultPB message) {
        super(message);
        // A null source leaves all four fields null after the base constructor call.
        if (message != null) {
            this.success = message.success;
            this.resultCode = message.resultCode;
            this.resultDesc = message.resultDesc;
            this.verifyId = message.verifyId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeboxVerifyIdGenerateResultPB)) {
            return false;
        }
        SafeboxVerifyIdGenerateResultPB o = (SafeboxVerifyIdGenerateResultPB) obj;
        // Two results are equal only if all four fields match, verifyId included.
        return equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.verifyId, o.verifyId);
    }

    public final SafeboxVerifyIdGenerateResultPB fillTagValue(int tag, Object value) {
        // Unknown tags fall through without any change, and the method returns this so calls can
        // be chained.
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) value;
                break;
            case TAG_RESULTDESC:
                this.resultDesc = (String) value;
                break;
            case TAG_VERIFYID:
                this.verifyId = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        // Zero stands for "not yet computed", so an all-null message, whose hash is zero, is
        // hashed again on every call.
        if (i == 0) {
            // Computed as ((s*37 + c)*37 + d)*37 + v, with 0 used for each null field; for
            // example, only success = true gives 1231*37*37*37.
            int result = (((37 * (((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0))) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.verifyId != null ? this.verifyId.hashCode() : 0);
            this.hashCode = result;
            i = result;
        }
        return i;
    }
}
