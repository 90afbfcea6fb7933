package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The ack of one topic (opcode 9002).
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class ProtoTopicSyncInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long sync_key;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean has_more;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String topic_id;
}
