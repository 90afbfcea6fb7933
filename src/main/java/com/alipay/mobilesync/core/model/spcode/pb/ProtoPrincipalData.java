package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The biz data of one principal (user or device) in opcode 6005.
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class ProtoPrincipalData extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String principal_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer principal_id_type;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<ProtoBizSyncData> biz_sync_data = Collections.emptyList();
}
