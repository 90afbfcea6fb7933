package com.alipay.mobilesync.core.model.syncself;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** The statistics key of a sync-self business and its version. */
public final class SyncSelfStatInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String version;
}
