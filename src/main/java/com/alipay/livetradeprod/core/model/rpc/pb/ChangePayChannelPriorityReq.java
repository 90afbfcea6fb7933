package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** Makes a pay channel the user's first choice for the pay code. */
public final class ChangePayChannelPriorityReq extends Message {
    public static final int TAG_UID = 1;
    public static final int TAG_CHANNEL = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String uid;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String channel;

    public ChangePayChannelPriorityReq() {}

    public ChangePayChannelPriorityReq(ChangePayChannelPriorityReq source) {
        super(source);
        if (source != null) {
            this.uid = source.uid;
            this.channel = source.channel;
        }
    }
}
