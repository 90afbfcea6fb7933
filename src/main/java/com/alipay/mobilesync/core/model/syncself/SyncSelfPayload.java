package com.alipay.mobilesync.core.model.syncself;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** The payload of a sync-self message: its action (1: store the statistics info) and the statistics info. */
public final class SyncSelfPayload extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer action;

    @ProtoField(tag = 2)
    public SyncSelfStatInfo stat_info;
}
