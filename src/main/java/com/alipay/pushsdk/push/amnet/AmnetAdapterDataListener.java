/*
 * Takes each data event from the amnet long connection and converts it into a Packet with
 * AmnetPushDataConverter. It then hands that packet to the PacketListenerDispatcher singleton,
 * which spreads it to the registered listeners. The recycle and tell callbacks are empty, so
 * accepted-data events are the only ones that have an effect.
 */
package com.alipay.pushsdk.push.amnet;

import com.alipay.mobile.common.amnet.api.AcceptDataListener;
import com.alipay.mobile.common.amnet.api.model.AcceptedData;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packetListener.PacketListenerDispatcher;
import com.alipay.pushsdk.util.log.LogUtil;

import java.util.Map;

/**
 * 长连接接收
 * receive data from amnet
 */
public class AmnetAdapterDataListener implements AcceptDataListener{
    @Override
    public void recycle(byte type, Map<String, String> extra, byte[] payload) {

    }

    @Override
    public void onAcceptedDataEvent(AcceptedData data) {
        if (data == null) {
           LogUtil.e("receive null data");
            return;
        }
        try {
            LogUtil.d("process data from amnet");
            // AmnetToPush returns null for data that did not arrive on the push channel, so the
            // packet here may be null.
            Packet packet = AmnetPushDataConverter.AmnetToPush(data);
            if ( null == PacketListenerDispatcher.getInstance() ){
                LogUtil.e("PacketListenerDispatcher is null");
            } else {
                PacketListenerDispatcher.getInstance().dispatch(packet);
            }
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
    }

    @Override
    public void tell(byte type, long linkId, int code, int errorCode) {

    }
}
