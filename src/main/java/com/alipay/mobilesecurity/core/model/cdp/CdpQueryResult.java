/*
 * Wire protobuf message carrying a query outcome: a nullable success flag, a result code, a
 * message and an embedded MapStringString, bound to tags 1 to 4. fillTagValue sets one field by
 * tag and returns this. equals compares the four fields in tag order. hashCode caches its result
 * in the inherited hashCode field.
 */
package com.alipay.mobilesecurity.core.model.cdp;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CdpQueryResult extends Message {
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final int TAG_EXTERNPARAM = 4;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 4)
    public MapStringString externParam;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * A null source leaves all four fields null. externParam is assigned by reference, so both
     * messages refer to one map object.
     */
    public CdpQueryResult(CdpQueryResult other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.message = other.message;
            this.externParam = other.externParam;
        }
    }

    public CdpQueryResult() {}

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CdpQueryResult)) {
            return false;
        }
        CdpQueryResult o = (CdpQueryResult) obj;
        if (!(equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.message, o.message) && equals(this.externParam, o.externParam))) {
            z = false;
        }
        return z;
    }

    /**
     * Tags 1 to 4 set success, resultCode, message and externParam. Any other tag is ignored. A
     * value of the wrong type throws ClassCastException.
     */
    public final CdpQueryResult fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.message = (String) value;
                break;
            case 4:
                this.externParam = (MapStringString) value;
                break;
        }
        return this;
    }

    /**
     * Folds as h * 37 + fieldHash, with 0 for each null field. With all four null, the result is
     * 0, which is also the not-computed marker, so such a message recomputes on every call.
     */
    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.message != null ? this.message.hashCode() : 0)) * 37;
        if (this.externParam != null) {
            i = this.externParam.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }
}
