/*
 * Converts between amnet messages and push Packets. Incoming AcceptedData is turned into a Packet
 * only when it is on the push channel, and PacketFactory picks the packet type from PushManager's
 * message version. An outgoing packet becomes an AmnetPost on channel 4 whose body is the packet
 * content as UTF-8 bytes. A checked exception thrown during conversion reaches the caller
 * unwrapped.
 */
package com.alipay.pushsdk.push.amnet;

import com.alipay.mobile.common.amnet.api.model.AcceptedData;
import com.alipay.mobile.common.amnet.api.model.AmnetPost;
import com.alipay.mobile.common.amnet.api.model.ChannelType;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.PacketFactory;
import com.alipay.pushsdk.util.log.LogUtil;

public class AmnetPushDataConverter {
    /**
     * Converts data received on the push channel into a packet; returns null for anything else.
     */
    public static Packet AmnetToPush(AcceptedData uData) {
        if (uData == null) {
            LogUtil.e(" accepted data is null");
            return null;
        }
        if (!ChannelType.isPush(uData.channel))
        {
            LogUtil.d("receive data not push channel data " + (int) uData.channel);
            return null;
        }
        // The version is read again on every call, so a changed message version applies from the
        // next data received.
        int version = PushManager.getMsgVersion();

        Packet packet = PacketFactory.createPacket(version);
        packet.parse(uData.data);
        LogUtil.d("msgVersion:" + version + ", data:" + packet.content);
        return packet;
    }
    /**
     * Same as {@link #PacketToAmnet(Packet, boolean)} with toBizSys set to true.
     */
    public static AmnetPost PacketToAmnet(Packet uPacket) {
    	return PacketToAmnet(uPacket, true);
    }
    public static AmnetPost PacketToAmnet(Packet uPacket, boolean uToBizSys) {
        try {
            AmnetPost post = null;
            // A null packet gives a null post instead of an exception, so callers must check the
            // result.
            if (uPacket == null) {
                LogUtil.e("packet is null");
            } else {
                post = new AmnetPost();
                post.channel = 4;
                post.toBizSys = uToBizSys;
                // getBytes with a charset name declares UnsupportedEncodingException, which is why
                // the try block and rethrowUnchecked are here; a null content fails here with a
                // NullPointerException that passes through unchanged.
                post.body = uPacket.content.toString().getBytes("utf8");
            }
            return post;
        } catch (Throwable e) {
            // rethrowUnchecked never returns; the throw keyword only lets the compiler see that
            // the method ends here.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Rethrows any throwable as is, without declaring or wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic casts are erased at run time, so this cast checks nothing and the original
        // throwable, checked or not, is thrown as it is.
        throw (T) thrown;
    }
}
