package com.alipay.finscbff.information.event;

import com.squareup.wire.Message;

/**
 * Wire request of the list of big events.
 */
public final class EventQueryListRequestPB extends Message {

    public EventQueryListRequestPB() {
    }
}
