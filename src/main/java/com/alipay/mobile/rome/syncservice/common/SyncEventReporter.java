package com.alipay.mobile.rome.syncservice.common;

import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;

import java.util.Map;

/** The sync's dispatch events and failures, recorded with the sync link's monitor. */
public final class SyncEventReporter {

    private SyncEventReporter() {
    }

    public static void reportBehavior(String type, String time, String biz, String id, Map<String, String> extParams) {
        MonitorSyncLink.monitor(type, time, biz, id, extParams);
    }

    public static void reportException(String page, String time, String message, String id, Map<String, String> extParams) {
        MonitorSyncLink.monitorExp(page, time, message, id, extParams);
    }
}
