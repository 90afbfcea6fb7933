/*
 * Carries a single UID string as a Wire protobuf request message, settable through the copy
 * constructor or fillTagValue, with equals and a cached hashCode based on that one field.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class queryPersonalInfoRequestPB extends Message {

    public static final String DEFAULT_UID = "";
    public static final int TAG_UID = 1;

    /**
     * Starts null; the field name is upper case, unlike the other fields in this package.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String UID;

    public queryPersonalInfoRequestPB() {
    }

    public queryPersonalInfoRequestPB(queryPersonalInfoRequestPB message) {
        super(message);
        if (message == null) return;
        this.UID = message.UID;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof queryPersonalInfoRequestPB)) return false;
        queryPersonalInfoRequestPB other = (queryPersonalInfoRequestPB) o;
        return equals(UID, other.UID);
    }

    /**
     * Only tag 1 sets UID, and its value must be a String or the cast throws ClassCastException.
     * Other tags are ignored.
     */
    public final queryPersonalInfoRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.UID = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null UID hashes to 0, which leaves the cache empty, so the value is recomputed on
            // each call until UID is set.
            result = (UID != null ? UID.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
