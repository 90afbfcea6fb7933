/*
 * Wire protobuf request message carrying a key and a value string under tags 1 and 2, with a copy
 * constructor, a tag-based setter, value equality over both fields, and a hash cached on the
 * inherited hashCode field.
 */
package com.alipay.mobilebill.core.model.payhelper;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PayHelperProfileReqPB extends Message {
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String value;

    public PayHelperProfileReqPB() {}

    /**
     * A null source leaves both fields null, the same as the no-argument constructor.
     */
    public PayHelperProfileReqPB(PayHelperProfileReqPB payHelperProfileReqPB) {
        super(payHelperProfileReqPB);
        if (payHelperProfileReqPB != null) {
            this.key = payHelperProfileReqPB.key;
            this.value = payHelperProfileReqPB.value;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PayHelperProfileReqPB)) {
            return false;
        }
        PayHelperProfileReqPB payHelperProfileReqPB = (PayHelperProfileReqPB) obj;
        return !equals(this.key, payHelperProfileReqPB.key) ? false : !equals(this.value, payHelperProfileReqPB.value)?false:true;
    }

    /**
     * Tag 1 sets key and tag 2 sets value; any other tag is ignored. It returns this, and a value
     * that is not a String throws ClassCastException.
     */
    public final PayHelperProfileReqPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.key = (String) obj;
                break;
            case 2:
                this.value = (String) obj;
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is key*37 + value, with a null field counting 0. For example, key "k" (107) and
        // a null value give 3959. When both fields are null the result is 0, which is never cached
        // and is recomputed each call.
        int lastHash = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int partial;
        if (this.key != null) {
            partial = this.key.hashCode();
        } else {
            partial = 0;
        }
        result = partial * 37;
        if (this.value != null) {
            lastHash = this.value.hashCode();
        }
        lastHash += result;
        this.hashCode = lastHash;
        return lastHash;
    }
}
