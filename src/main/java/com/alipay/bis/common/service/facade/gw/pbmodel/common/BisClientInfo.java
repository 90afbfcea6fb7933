package com.alipay.bis.common.service.facade.gw.pbmodel.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The client: system, its version, the client version and the phone model (the PB form of BisJson.BisClientInfo).
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class BisClientInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String osVer;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String os;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String clientVer;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String model;
}
