/*
 * Defines a Wire protobuf request with no fields. Any two instances are equal, the hash is the
 * constant 0, and fillTagValue ignores every tag and returns the same instance.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;

public final class PayHelperConfigReq extends Message {


    public PayHelperConfigReq() {
    }

    public PayHelperConfigReq(PayHelperConfigReq message) {
        super(message);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PayHelperConfigReq) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    public final PayHelperConfigReq fillTagValue(int tag, Object value) {
        return this;
    }
}
