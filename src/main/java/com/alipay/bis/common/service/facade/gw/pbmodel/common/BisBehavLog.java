package com.alipay.bis.common.service.facade.gw.pbmodel.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The behaviour log of one capture (the PB form of BisJson.BisBehavLog).
 * No schema is in the tree: the tags are this build's own, numbered in the order the fields stand here.
 */
public final class BisBehavLog extends Message {

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<BisBehavTask> behavTask = Collections.emptyList();

    @ProtoField(tag = 2)
    public BisBehavCommon behavCommon;

    @ProtoField(tag = 3)
    public BisBehavToken behavToken;

    @ProtoField(tag = 4)
    public BisClientInfo clientInfo;
}
