package com.alipay.finscbff.information.event;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire result of a stock's big event query: whether it succeeded, the text to show, and the
 * event (id, title, summary, source, link, whether the user has read it).
 */
public final class EventQueryResultPB extends Message {
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String eventId;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String title;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String summary;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String source;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String actionUrl;
    @ProtoField(tag = 8, type = Datatype.BOOL)
    public Boolean read;

    public EventQueryResultPB() {
    }
}
