package com.alipay.mobile.rome.syncservice.sync2.receive;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.handler.SyncOpCode6005Handler;
import com.alipay.mobile.rome.syncservice.handler.SyncOpCode7001Handler;
import com.alipay.mobile.rome.syncservice.handler.SyncOpCode9001Handler;
import com.alipay.mobile.rome.syncservice.handler.SyncOpCodeHandler;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The receive side of the sync: each downstream packet (from the long link, the amnet tunnel or
 * push) becomes a {@link DownstreamDataRequest} for the handler of its opcode (the packet's first 4
 * bytes, big-endian, as {@code CurrentUserHelper.encodePacket} writes them); a packet of another
 * opcode is logged and dropped.
 */
public final class SyncDataDispatcher {

    private static final String LOGTAG = "SyncDataDispatcher";

    private static final SyncDataDispatcher INSTANCE = new SyncDataDispatcher();

    private final Map<Integer, SyncOpCodeHandler> handlers = new HashMap<Integer, SyncOpCodeHandler>();

    private SyncDataDispatcher() {
        handlers.put(6005, new SyncOpCode6005Handler());
        handlers.put(7001, new SyncOpCode7001Handler());
        handlers.put(9001, new SyncOpCode9001Handler());
    }

    public static SyncDataDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(byte[] payload, DownstreamDataRequest.DataSource source, String messageId, String extra) {
        DownstreamDataRequest request = new DownstreamDataRequest();
        request.payload = payload;
        request.source = source;
        request.messageId = messageId;
        request.extra = extra;
        int opCode = payload == null || payload.length < 4 ? -1 : ByteBuffer.wrap(payload).getInt();
        SyncOpCodeHandler handler = handlers.get(opCode);
        if (handler == null) {
            LogUtils.w(LOGTAG, "dispatch: [ source=" + source + " ][ messageId=" + messageId + " ][ opCode=" + opCode
                    + " ] no opcode handler, dropped");
            return;
        }
        try {
            handler.handle(Arrays.copyOfRange(payload, 4, payload.length));
        } catch (Exception e) {
            LogUtils.e(LOGTAG, "dispatch: [ opCode=" + opCode + " ][ Exception=" + e + " ]");
        }
    }
}
