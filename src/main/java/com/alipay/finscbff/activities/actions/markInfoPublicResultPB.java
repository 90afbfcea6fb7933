/*
 * Wire message returned by markInfoPublic, with one optional Boolean success flag under tag 1. The
 * flag is set by fillTagValue or the copy constructor and compared by equals and hashCode.
 */
package com.alipay.finscbff.activities.actions;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/***
 * 隐私更新结果
 */
public final class markInfoPublicResultPB extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    public markInfoPublicResultPB() {
    }

    public markInfoPublicResultPB(markInfoPublicResultPB pb) {
        super((Message) pb);
        if (pb == null) {
            return;
        }
        success = pb.success;
    }

    public final boolean equals(Object paramObject) {
        if (paramObject != this) {
            if (!(paramObject instanceof markInfoPublicResultPB)) {
                return false;
            }
            markInfoPublicResultPB resultPB = (markInfoPublicResultPB) paramObject;
            return !equals(success, resultPB.success) ? false : true;
        }
        return true;
    }

    /**
     * Tag 1 casts the value to Boolean; any other tag is ignored, and this is returned for
     * chaining.
     */
    public final markInfoPublicResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                success = ((Boolean) value);
        }
        return this;
    }

    /**
     * The hash equals the flag's hash, for example 1231 for TRUE. A null flag yields 0, which the
     * cache check treats as not yet computed.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int j = 0;
            if (success != null) {
                j = success.hashCode();
            }
            i = j;
            this.hashCode = i;
        }
        return i;
    }
}
