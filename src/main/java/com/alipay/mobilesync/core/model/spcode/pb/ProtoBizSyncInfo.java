package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The ack of one biz's key (opcode 6006).
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class ProtoBizSyncInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long sync_key;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer pf;
}
