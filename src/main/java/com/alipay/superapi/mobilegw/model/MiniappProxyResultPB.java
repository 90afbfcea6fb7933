package com.alipay.superapi.mobilegw.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Answer of the mini program gateway proxy.
 */
public final class MiniappProxyResultPB extends Message {


    public MiniappProxyResultPB() {
    }

    public MiniappProxyResultPB(MiniappProxyResultPB other) {
        super(other);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniappProxyResultPB)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final MiniappProxyResultPB fillTagValue(int tag, Object value) {
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = 1;
            this.hashCode = result;
        }
        return result;
    }
}
