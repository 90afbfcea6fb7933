package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One biz's data of opcode 6005: its key, platform and data.
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class ProtoBizSyncData extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String biz_name;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean multi_device;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean persistent_biz;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long sync_key;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public Integer pf;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String data;

    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public Boolean has_more;
}
