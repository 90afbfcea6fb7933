package com.alipay.bis.common.service.facade.gw.pbmodel.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One capture step: its name, index, duration, quality and extra info (the PB form of BisJson.BisBehavTask).
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class BisBehavTask extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String name;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String idx;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer dur;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer quality;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String extInfo;
}
