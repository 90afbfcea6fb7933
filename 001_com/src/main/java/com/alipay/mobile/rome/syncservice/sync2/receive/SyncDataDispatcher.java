package com.alipay.mobile.rome.syncservice.sync2.receive;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;

/**
 * The receive side of the sync: each downstream packet (from the long link, the amnet tunnel or
 * push) becomes a {@link DownstreamDataRequest} for the handler of its opcode. The opcode handlers
 * (handler.SyncOpCode*Handler) are not in the build yet, so a packet is logged and dropped.
 */
public final class SyncDataDispatcher {

    private static final String LOGTAG = "SyncDataDispatcher";

    private static final SyncDataDispatcher INSTANCE = new SyncDataDispatcher();

    private SyncDataDispatcher() {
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
        LogUtils.w(LOGTAG, "dispatch: [ source=" + source + " ][ messageId=" + messageId + " ][ "
                + (payload == null ? 0 : payload.length) + " bytes ] no opcode handler, dropped");
    }
}
