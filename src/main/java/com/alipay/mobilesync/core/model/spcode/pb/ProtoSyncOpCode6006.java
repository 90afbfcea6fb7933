package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Opcode 6006: the client's ack of an opcode 6005 packet.
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class ProtoSyncOpCode6006 extends Message {

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<ProtoBizSyncInfo> biz_sync_info = Collections.emptyList();

    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<ProtoBucketSyncInfo> bucket_sync_info = Collections.emptyList();
}
