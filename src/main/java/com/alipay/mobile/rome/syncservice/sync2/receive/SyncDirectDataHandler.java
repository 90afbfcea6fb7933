package com.alipay.mobile.rome.syncservice.sync2.receive;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/**
 * The data that a link hands over directly (outside the sync's keys). Its handlers are not in the
 * build yet: the data is logged and dropped.
 */
public final class SyncDirectDataHandler {

    private static final String LOGTAG = "SyncDirectDataHandler";

    private static volatile boolean inited = false;

    private SyncDirectDataHandler() {
    }

    public static void init() {
        if (!inited) {
            inited = true;
            LogUtils.i(LOGTAG, "init");
        }
    }

    public static void handleData(byte[] data) {
        LogUtils.w(LOGTAG, "handleData: [ " + (data == null ? 0 : data.length) + " bytes ] no handler, dropped");
    }
}
