package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Opcode 9001: the server's topic data for a principal.
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class ProtoSyncOpCode9001 extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String principal_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer principal_type;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String sys_id;

    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<ProtoTopicSyncData> topic_sync_data = Collections.emptyList();

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer server_ip;
}
