package com.alipay.mobile.nebulax.kernel.track;

import com.alipay.mobile.nebulax.common.Proxiable;
import com.alipay.mobile.nebulax.kernel.node.Node;

/** Records the events of nodes (the client reports them); set through NXProxy. */
public interface EventTracker extends Proxiable {

    Event stub(Node node, TrackId trackId);

    Event stub(Node node, TrackId trackId, long timestamp);

    Event cost(Node node, TrackId trackId, long cost);

    Event error(Node node, TrackId trackId, String reason);

    void event(Node node, Event event);
}
