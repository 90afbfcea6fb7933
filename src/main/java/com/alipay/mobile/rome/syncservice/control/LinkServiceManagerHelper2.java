package com.alipay.mobile.rome.syncservice.control;

import com.alipay.mobile.rome.syncsdk.zlink2.ILongLinkCallBack2;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

/** The sync service's hand on the amnet (MMTP) link's manager ({@link LongLinkManager2}). */
public final class LinkServiceManagerHelper2 {

    private static final LinkServiceManagerHelper2 INSTANCE = new LinkServiceManagerHelper2();

    private LinkServiceManagerHelper2() {
    }

    public static LinkServiceManagerHelper2 getInstance() {
        return INSTANCE;
    }

    public void init(ILongLinkCallBack2 callback) {
        LongLinkManager2.getInstance().init(callback);
    }

    public void sendPacketUplinkSync(byte[] data) {
        LongLinkManager2.getInstance().sendPacketUplinkSync(data);
    }
}
