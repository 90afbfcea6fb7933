package com.alipay.mobile.common.transport.strategy;

import java.util.Observer;

/** Told of each tunnel change; the event's data is a {@link TunnelChangeEventModel}. */
public interface NetworkTunnelChangedListener extends Observer {
}
