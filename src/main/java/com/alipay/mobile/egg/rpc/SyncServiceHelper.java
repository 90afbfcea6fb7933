package com.alipay.mobile.egg.rpc;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;

/**
 * Reports to the long-link sync service that the egg configuration messages and commands were
 * received and handled. Without the service the reports are dropped.
 */
public class SyncServiceHelper {
    private static final SyncServiceHelper INSTANCE = new SyncServiceHelper();

    private SyncServiceHelper() {
    }

    public static SyncServiceHelper getInstance() {
        return INSTANCE;
    }

    private LongLinkSyncService service() {
        return MicroServiceUtil.getExtServiceByInterface(LongLinkSyncService.class);
    }

    public void reportMsgReceived(String userId, String biz, String msgId) {
        LongLinkSyncService service = service();
        if (service != null) {
            service.reportMsgReceived(userId, biz, msgId);
        }
    }

    public void reportCmdReceived(String userId, String biz, String cmdId) {
        LongLinkSyncService service = service();
        if (service != null) {
            service.reportCmdReceived(userId, biz, cmdId);
        }
    }

    public void reportCmdHandled(String userId, String biz, String cmdId) {
        LongLinkSyncService service = service();
        if (service != null) {
            service.reportCommandHandled(userId, biz, cmdId);
        }
    }
}
