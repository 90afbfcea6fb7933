package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** Opcode 4011: the client's report of a business request (statistics of a biz's key and version). */
public final class ProtoSyncOpCode4011 extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String version;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long client_timestamp;
}
