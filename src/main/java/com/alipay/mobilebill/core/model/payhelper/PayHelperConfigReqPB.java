/*
 * Single-field Wire protobuf request message carrying a dataType string under tag 1, with a copy
 * constructor, a tag-based setter and value equality on that field.
 */
package com.alipay.mobilebill.core.model.payhelper;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PayHelperConfigReqPB extends Message {
    public static final String DEFAULT_DATATYPE = "";
    public static final int TAG_DATATYPE = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String dataType;

    public PayHelperConfigReqPB() {}

    public PayHelperConfigReqPB(PayHelperConfigReqPB payHelperConfigReqPB) {
        super(payHelperConfigReqPB);
        if (payHelperConfigReqPB != null) {
            this.dataType = payHelperConfigReqPB.dataType;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return !(obj instanceof PayHelperConfigReqPB) ? false : equals(this.dataType, ((PayHelperConfigReqPB) obj).dataType);
    }

    /**
     * Only tag 1 is handled and any other tag leaves the message unchanged. A value that is not a
     * String throws ClassCastException.
     */
    public final PayHelperConfigReqPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.dataType = (String) obj;
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is just dataType's hash, or 0 when it is null. A result of 0 is never cached,
        // so it is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = this.dataType != null ? this.dataType.hashCode() : 0;
        this.hashCode = result;
        return result;
    }
}
