package com.alipay.bis.common.service.facade.gw.pbmodel.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * How the capture was called, when, and which try (the PB form of BisJson.BisBehavCommon).
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class BisBehavCommon extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String invtp;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String tm;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String retry;
}
