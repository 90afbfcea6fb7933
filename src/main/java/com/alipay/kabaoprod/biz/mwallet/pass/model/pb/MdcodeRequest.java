/*
 * Holds a Wire protobuf message with one optional string field, passId, at tag 1. It is filled by
 * the copy constructor or by fillTagValue. Both equals and hashCode depend only on passId.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MdcodeRequest extends Message {
    public static final String DEFAULT_PASSID = "";
    public static final int TAG_PASSID = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String passId;

    public MdcodeRequest(MdcodeRequest message) {
        super(message);
        if (message != null) {
            this.passId = message.passId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this ? true : !(obj instanceof MdcodeRequest) ? false : equals(this.passId, ((MdcodeRequest) obj).passId);
    }

    public final MdcodeRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // The value is cast to String, so a value of any other type raises
                // ClassCastException. Other tags are ignored, and this is returned for chaining.
                this.passId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i;
        int result = this.hashCode;
        // A zero in the inherited hashCode field means the hash has not been computed yet. For
        // example, passId "a" gives 97 and is stored. A null passId gives 0, which is recomputed
        // on every call.
        if (result == 0) {
            if (this.passId != null) {
                i = this.passId.hashCode();
            } else {
                i = 0;
            }
            result = i;
            this.hashCode = result;
        }
        return result;
    }

    public MdcodeRequest() {
    }
}
