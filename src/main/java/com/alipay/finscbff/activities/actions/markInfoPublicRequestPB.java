/*
 * Wire request for markInfoPublic carrying one optional Boolean, willBePublic, under tag 1. The
 * copy constructor, fillTagValue, equals and hashCode all work on that single field.
 */
package com.alipay.finscbff.activities.actions;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/***
 * 隐私设置
 */
public final class markInfoPublicRequestPB extends Message {

    public static final int TAG_WILLBEPUBLIC = 1;
    /**
     * Nothing here assigns this default to the field, so willBePublic stays null until it is set,
     * and a reader has to handle null apart from false.
     */
    public static final Boolean DEFAULT_WILLBEPUBLIC = Boolean.valueOf(false);
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean willBePublic;

    public markInfoPublicRequestPB() {
    }

    public markInfoPublicRequestPB(markInfoPublicRequestPB pb) {
        super((Message) pb);
        if (pb == null) {
            return;
        }
        willBePublic = pb.willBePublic;
    }

    public final boolean equals(Object paramObject) {
        if (paramObject != this) {
            if (!(paramObject instanceof markInfoPublicRequestPB)) {
                return false;
            }
            markInfoPublicRequestPB resultPB = (markInfoPublicRequestPB) paramObject;
            return !equals(willBePublic, resultPB.willBePublic) ? false : true;
        }
        return true;
    }

    public final markInfoPublicRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                willBePublic = ((Boolean) value);
        }
        return this;
    }

    /**
     * Returns the flag's own hash, 1231 for true and 1237 for false, and caches it. A null flag
     * yields 0, which is recomputed on each call.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int j = 0;
            if (willBePublic != null) {
                j = willBePublic.hashCode();
            }
            i = j;
            this.hashCode = i;
        }
        return i;
    }
}
