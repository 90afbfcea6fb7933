package com.alipay.pushsdk.push.connection;

import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packetListener.PacketListener;

/**
 * Pairs a listener with an optional filter.
 */
public class ListenerWrapper {
    private PacketListener listener;
    private PacketFilter filter;

    /**
     * Create a packet wrapper with a listener to invoke if the packet passes the
     * given filter.
     *
     * @param listener the listener to invoke.
     * @param filter   the filter to apply to packets.
     */
    public ListenerWrapper(PacketListener listener, PacketFilter filter) {
        this.listener = listener;
        this.filter = filter;
    }

    public final void dispatch(Packet packet) {
        // A null filter lets every packet through; the listener must be non-null.
        if (filter == null || filter.accept(packet)) {
            listener.processPacket(packet);
        }
    }
}
