package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One online message of opcode 7001: its biz, its id and its data.
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class ProtoOnlineMsg extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String biz_name;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean multi_device;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean persistent_biz;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String msg_id;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String msg_data;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public Integer pf;
}
