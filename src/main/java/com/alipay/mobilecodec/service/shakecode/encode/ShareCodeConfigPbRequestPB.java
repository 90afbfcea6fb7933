/*
 * Protobuf request message with one optional int32 field, currentVersion, at tag 1. The copy
 * constructor, fillTagValue, equals and hashCode all touch only that field, and the hash is cached
 * in the base class's hashCode field once it has been computed.
 */
package com.alipay.mobilecodec.service.shakecode.encode;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ShareCodeConfigPbRequestPB extends Message {
    public static final Integer DEFAULT_CURRENTVERSION = 0;
    public static final int TAG_CURRENTVERSION = 1;
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer currentVersion;

    public ShareCodeConfigPbRequestPB() {
    }

    public ShareCodeConfigPbRequestPB(ShareCodeConfigPbRequestPB shareCodeConfigPbRequestPB) {
        super(shareCodeConfigPbRequestPB);
        if (shareCodeConfigPbRequestPB != null) {
            this.currentVersion = shareCodeConfigPbRequestPB.currentVersion;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ShareCodeConfigPbRequestPB)) {
            return false;
        }
        return equals(this.currentVersion, ((ShareCodeConfigPbRequestPB) obj).currentVersion);
    }

    /**
     * The value is cast to Integer, so a non-Integer value for tag 1 throws ClassCastException;
     * any other tag is ignored.
     */
    public final ShareCodeConfigPbRequestPB fillTagValue(int tag, Object fieldValue) {
        if (tag == 1) {
            this.currentVersion = (Integer) fieldValue;
        }
        return this;
    }

    public final int hashCode() {
        int cached = this.hashCode;
        // Zero means the hash has not been computed yet. A currentVersion of 0 or null hashes to
        // 0, so it is recomputed on every call, while a version of 5 hashes to 5 and is cached.
        if (cached != 0) {
            return cached;
        }
        int hashCode = this.currentVersion != null ? this.currentVersion.hashCode() : 0;
        this.hashCode = hashCode;
        return hashCode;
    }
}
