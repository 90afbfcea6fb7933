package com.alipay.mobilerelation.rpc.experiencehall.protobuf.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * The friend tab's operation zone as the experience hall sends it (sync payload or RPC result):
 * its configuration, creation time (ct, newer wins), operation type ("01" show this payload, "02"
 * fetch again by RPC) and the products it shows.
 */
public final class MessagePayloadModel extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.MESSAGE)
    public BizConf bizConf;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long ct;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String opType;

    @ProtoField(tag = 4, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> productBodyList;

    public MessagePayloadModel() {
    }

    public MessagePayloadModel(MessagePayloadModel other) {
        super(other);
        if (other == null) {
            return;
        }
        bizConf = other.bizConf;
        ct = other.ct;
        opType = other.opType;
        productBodyList = other.productBodyList;
    }
}
