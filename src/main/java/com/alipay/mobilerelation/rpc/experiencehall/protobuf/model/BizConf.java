package com.alipay.mobilerelation.rpc.experiencehall.protobuf.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** The configuration of an operation zone payload: its business (animation key) and operation id. */
public final class BizConf extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String businessId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String opId;

    public BizConf() {
    }

    public BizConf(BizConf other) {
        super(other);
        if (other == null) {
            return;
        }
        businessId = other.businessId;
        opId = other.opId;
    }
}
