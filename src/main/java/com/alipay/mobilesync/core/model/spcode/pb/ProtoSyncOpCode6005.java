package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Opcode 6005: the server's biz data for the user and for the device.
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class ProtoSyncOpCode6005 extends Message {

    @ProtoField(tag = 1)
    public ProtoPrincipalData user_data;

    @ProtoField(tag = 2)
    public ProtoPrincipalData device_data;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer server_ip;
}
