package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The ack of one online message (opcode 7002).
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class ProtoOnlineMsgAck extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String msg_id;
}
