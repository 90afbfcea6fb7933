/*
 * A push connection backed by Amnet. connect delegates to AmnetAdapter.startAmnetConnect, which
 * may skip activation when Amnet is already connected or was tried recently. Sending hands
 * non-null packets to the adapter, and registerReceiverListener stores the listener in the
 * inherited recvListener field.
 */
package com.alipay.pushsdk.push.amnet;

import android.content.Context;

import com.alipay.pushsdk.push.PushConnectConfig;
import com.alipay.pushsdk.push.connection.ConnectionConfiguration;
import com.alipay.pushsdk.push.connection.PushConnection;
import com.alipay.pushsdk.push.connectionListener.ConnectListener;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packetListener.PacketListener;
import com.alipay.pushsdk.util.log.LogUtil;

public class AmnetConnection extends PushConnection {

    public AmnetConnection(ConnectionConfiguration config, Context ctx) {
        super(config, ctx);
    }

    @Override
    public void connect(ConnectListener connectListener) {
        // If starting throws synchronously, the listener is told of the failure at once with this
        // connection.
        try {
            AmnetAdapter.startAmnetConnect(connectListener, AmnetConnection.this);
        } catch (Exception e) {
            connectListener.onConnectFailed(AmnetConnection.this);
            LogUtil.printErr(e);
        }
    }

    @Override
    public void sendPacket(Packet packet) {
        if (packet == null) {
            LogUtil.e("try to send null packet");//should not go here
        } else {
            AmnetAdapter.sendPacket(packet);
        }
    }

    @Override
    public void sendPacket(Packet packet, boolean isRealSend) {
        // Unlike the one-argument overload, this one silently drops the packet when sending is
        // disabled in PushConnectConfig.
        if (PushConnectConfig.getInstance().sendEnabled) {
            if (packet == null) {
                LogUtil.e("try to send null packet");//should not go here
            } else {
                AmnetAdapter.sendPacket(packet, isRealSend);
            }
        }
    }

    @Override
    public void registerReceiverListener(PacketListener receivingListener) {
        // A null listener is rejected with an exception, so this method never sets recvListener to
        // null.
        if (receivingListener == null) {
            throw new NullPointerException("Packet listener is null.");
        }
        this.recvListener = receivingListener;
    }

}
