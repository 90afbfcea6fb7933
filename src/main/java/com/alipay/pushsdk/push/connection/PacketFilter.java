package com.alipay.pushsdk.push.connection;

import com.alipay.pushsdk.push.packet.Packet;

/**
 * Decides which packets are passed on to a
 * {@link com.alipay.pushsdk.push.packetListener.PacketListener PacketListener}.
 */
public interface PacketFilter {

    /**
     * Tests whether or not the specified packet should pass the filter.
     *
     * @param packet the packet to test.
     * @return true if and only if <tt>packet</tt> passes the filter.
     */
    boolean accept(Packet packet);

}
