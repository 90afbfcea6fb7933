package com.alipay.mobilebill.common.service.model.req;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Asks for the bill list's entrances (the menu of other bill pages) of a consume version.
 */
public class EntranceDataReq extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String consumeVersion;

    public EntranceDataReq() {
    }

    public EntranceDataReq(EntranceDataReq source) {
        super(source);
        if (source != null) {
            this.consumeVersion = source.consumeVersion;
        }
    }
}
