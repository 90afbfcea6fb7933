package com.alipay.finscbff.information.event;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire result of the list of big events, as the RPC runner reads it: whether it succeeded and
 * the text to show.
 */
public final class EventQueryListResultPB extends Message {
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultView;

    public EventQueryListResultPB() {
    }
}
