/*
 * Wire protobuf message with two optional string fields, userId (tag 1) and logonId (tag 2).
 * Fields are set directly, by the copy constructor, or tag by tag through fillTagValue. hashCode
 * caches its result in the inherited hashCode field.
 */
package com.alipay.mobilepromo.biz.service.payshare.pbmodels;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LiteUserInfoPb
        extends Message {

    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_LOGONID = "";

    public static final int TAG_USERID = 1;
    public static final int TAG_LOGONID = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String logonId;

    public LiteUserInfoPb() {
    }

    public LiteUserInfoPb(LiteUserInfoPb source) {
        super(source);

        if (source == null)
            return;

        this.userId = source.userId;
        this.logonId = source.logonId;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LiteUserInfoPb)) {
            return false;
        }

        LiteUserInfoPb other = (LiteUserInfoPb) obj;
        return (equals(this.userId, other.userId))
                && (equals(this.logonId, other.logonId));
    }

    /**
     * Unknown tags are ignored, and a value that is not a String throws ClassCastException.
     */
    public final LiteUserInfoPb fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_USERID:
                this.userId = ((String) value);
                break;
            case TAG_LOGONID:
                this.logonId = ((String) value);
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int i1 = this.userId != null ? this.userId.hashCode() : 0;
            int i2 = this.logonId != null ? this.logonId.hashCode() : 0;
            // Example: userId "a" (hash 97) with a null logonId gives 97 * 37 = 3589. If both are
            // null the result is 0, which leaves the cache unset, so the hash is recomputed on
            // each call.
            i = (i1 * 37 + i2);
            this.hashCode = i;
        }
        return i;
    }
}
