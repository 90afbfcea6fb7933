/*
 * Wire message with one optional Boolean, success, under tag 1, returned by confirmAuthorization.
 * fillTagValue and the copy constructor set that flag, and equals and hashCode depend only on it.
 */
package com.alipay.finscbff.activities.actions;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class confirmAuthorizationResultPB extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    public confirmAuthorizationResultPB() {
    }

    public confirmAuthorizationResultPB(confirmAuthorizationResultPB pb) {
        super((Message) pb);
        if (pb != null) {
            success = pb.success;
        }
    }

    public final boolean equals(Object paramObject) {
        if (paramObject != this) {
            if (!(paramObject instanceof confirmAuthorizationResultPB)) {
                return false;
            }
            confirmAuthorizationResultPB resultPB = (confirmAuthorizationResultPB) paramObject;
            return !equals(success, resultPB.success) ? false : true;
        }
        return true;
    }

    /**
     * Only tag 1 is handled; any other tag leaves the object unchanged, and this is still
     * returned.
     */
    public final confirmAuthorizationResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                success = ((Boolean) value);
        }
        return this;
    }

    /**
     * The hash is the Boolean's own hash, so TRUE gives 1231 and FALSE gives 1237. A null flag
     * gives 0, which the cache check reads as not yet computed, so it is recomputed on each call.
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
