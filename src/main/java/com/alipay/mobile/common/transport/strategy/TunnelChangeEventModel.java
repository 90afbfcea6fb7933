package com.alipay.mobile.common.transport.strategy;

/** A change of the network tunnel: the type in use and the one switched to (1, 2 the old tunnels, 3 amnet). */
public class TunnelChangeEventModel {
    public int currentTunnelType;
    public int newTunnelType;
}
