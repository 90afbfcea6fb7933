/*
 * Carries the single id string sent with a sign submission as a Wire protobuf message. The id is
 * set through tag 1 or copied from another instance, and equals and a cached hashCode depend on
 * that id alone.
 */
package com.alipay.wealthbffweb.tzb.sign;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SignSubmitResquest extends Message {
    public static final String DEFAULT_UUID = "";
    public static final int TAG_UUID = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String uuid;

    public SignSubmitResquest() {
    }

    public SignSubmitResquest(SignSubmitResquest signSubmitResquest) {
        super(signSubmitResquest);
        if (signSubmitResquest != null) {
            this.uuid = signSubmitResquest.uuid;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Two requests are equal when they are the same object, or when both are this type and
        // have equal ids.
        return obj == this || ((obj instanceof SignSubmitResquest) && equals(this.uuid, ((SignSubmitResquest) obj).uuid));
    }

    public final SignSubmitResquest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.uuid = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            String str = this.uuid;
            // A null id hashes to 0, which is also the not-yet-computed marker, so that case is
            // recomputed on each call.
            i = str != null ? str.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }
}
