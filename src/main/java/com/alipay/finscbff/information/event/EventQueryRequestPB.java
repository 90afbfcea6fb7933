package com.alipay.finscbff.information.event;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire request of a stock's big event: the stock's symbol.
 */
public final class EventQueryRequestPB extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String symbol;

    public EventQueryRequestPB() {
    }
}
