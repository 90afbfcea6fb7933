/*
 * Wire protobuf request message holding one string field, passId, under tag 1. It is filled by the
 * copy constructor or through fillTagValue. It compares and hashes by that single field, and the
 * hash is cached in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PassShareCancelReq extends Message {
    public static final String DEFAULT_PASSID = "";
    public static final int TAG_PASSID = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String passId;

    public PassShareCancelReq() {
    }

    /**
     * Copies the passId reference, which is safe to share because String is immutable; a null
     * source leaves passId null.
     */
    public PassShareCancelReq(PassShareCancelReq source) {
        super(source);
        if (source != null) {
            this.passId = source.passId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PassShareCancelReq)) {
            return false;
        }
        return equals(this.passId, ((PassShareCancelReq) obj).passId);
    }

    /**
     * Tag 1 sets passId and any other tag is ignored. A non-String value throws ClassCastException
     * at the cast, and the method returns this so calls can be chained.
     */
    public final PassShareCancelReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.passId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // Zero means not yet computed, so a null passId, which hashes to 0, is recomputed on every
        // call. Set passId before the first call, because the cached value is not cleared
        // afterwards.
        if (hashCode == 0) {
            hashCode = this.passId != null ? this.passId.hashCode() : 0;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
