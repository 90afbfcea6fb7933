/*
 * Holds per-node tracking state: a tracking flag, page URI, link id, and an event list that is
 * created on first access.
 */
package com.alipay.mobile.nebulax.integration.mpaas.track;

import com.alipay.mobile.nebulax.kernel.track.Event;

import java.util.ArrayList;
import java.util.List;

public class EventData {

    boolean       tracking;
    String        pageUri;
    String        linkId;
    List<Event>   eventList;



    public final List<Event> getEventList() {
        if (eventList == null) {
            eventList = new ArrayList<Event>();
        }
        return eventList;
    }
}
