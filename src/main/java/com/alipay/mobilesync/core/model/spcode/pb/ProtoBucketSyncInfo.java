package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The ack of one bucket's key (opcode 6006).
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class ProtoBucketSyncInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer bucket_type;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long sync_key;
}
