package com.alipay.pushsdk.push.packetListener;

import com.alipay.pushsdk.push.packet.Packet;

/** Handles the packets a push connection receives (those its filter lets through). */
public interface PacketListener {

    void processPacket(Packet packet);
}
