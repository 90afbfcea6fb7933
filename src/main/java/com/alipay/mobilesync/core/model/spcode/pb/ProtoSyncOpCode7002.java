package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Opcode 7002: the client's ack of an opcode 7001 packet.
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class ProtoSyncOpCode7002 extends Message {

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<ProtoOnlineMsgAck> msg_ack = Collections.emptyList();

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String principal_id;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer principal_id_type;
}
