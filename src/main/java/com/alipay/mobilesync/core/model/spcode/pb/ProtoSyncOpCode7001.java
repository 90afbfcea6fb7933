package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Opcode 7001: the server's online messages for a principal.
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class ProtoSyncOpCode7001 extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String principal_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer principal_id_type;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean not_check_principal;

    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<ProtoOnlineMsg> msg_list = Collections.emptyList();

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer server_ip;
}
