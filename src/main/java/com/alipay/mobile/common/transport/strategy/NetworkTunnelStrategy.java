package com.alipay.mobile.common.transport.strategy;

import java.util.Observable;

/** The network's tunnel choice; its listeners are told of each tunnel change. */
public class NetworkTunnelStrategy extends Observable {

    private static final NetworkTunnelStrategy INSTANCE = new NetworkTunnelStrategy();

    public static NetworkTunnelStrategy getInstance() {
        return INSTANCE;
    }

    public void addNetworkTunnelChangedListener(NetworkTunnelChangedListener listener) {
        addObserver(listener);
    }

    public void removeNetworkTunnelChangedListener(NetworkTunnelChangedListener listener) {
        deleteObserver(listener);
    }
}
