package com.alipay.bis.common.service.facade.gw.pbmodel.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Who and what the capture is for: verification, user, device and sample mode (the PB form of
 * BisJson.BisBehavToken).
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class BisBehavToken extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String verifyid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String vtoken;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String uid;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer type;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String bizid;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String apdid;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String appid;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String behid;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer sampleMode;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String token;
}
