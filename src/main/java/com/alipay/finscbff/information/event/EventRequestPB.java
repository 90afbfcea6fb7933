package com.alipay.finscbff.information.event;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire request that dismisses a big event of a stock: the event, the stock's symbol and the
 * event's source.
 */
public final class EventRequestPB extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String eventId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String source;

    public EventRequestPB() {
    }
}
