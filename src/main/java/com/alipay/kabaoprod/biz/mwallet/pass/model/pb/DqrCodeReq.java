/*
 * Holds a Wire protobuf message with a single string field, passId, on tag 1. It provides copy,
 * tag-based fill, equals and a cached hashCode.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class DqrCodeReq extends Message {
    public static final String DEFAULT_PASSID = "";
    public static final int TAG_PASSID = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String passId;

    public DqrCodeReq() {
    }

    /**
     * A null argument leaves passId null.
     */
    public DqrCodeReq(DqrCodeReq dqrCodeReq) {
        super(dqrCodeReq);
        if (dqrCodeReq != null) {
            this.passId = dqrCodeReq.passId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof DqrCodeReq) {
            return equals(this.passId, ((DqrCodeReq) obj).passId);
        }
        return false;
    }

    /**
     * Only tag 1 is accepted and any other tag is ignored. A non-String value throws
     * ClassCastException.
     */
    public final DqrCodeReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.passId = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        // The hash is just passId's hash. A null or empty passId gives 0, which cannot be told
        // apart from "not cached", so it is recomputed on each call.
        hash = this.passId != null ? this.passId.hashCode() : 0;
        this.hashCode = hash;
        return hash;
    }
}
