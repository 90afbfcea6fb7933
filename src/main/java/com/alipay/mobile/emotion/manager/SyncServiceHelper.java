/*
 * Singleton that wraps the long-link sync service for the "UCHAT-CRN" and "UCHAT-EMOTION" business
 * codes. It forwards receipt and handled reports, sync key updates and outgoing messages from
 * callers such as SyncCallbackImpl. The service is looked up once, when the class is initialized.
 */
package com.alipay.mobile.emotion.manager;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;

public class SyncServiceHelper {

    /**
     * Created eagerly, so the service lookup below happens on first use of the class.
     */
    private static SyncServiceHelper instance = new SyncServiceHelper();

    private LongLinkSyncService longLinkSyncService = MicroServiceUtil.getExtServiceByInterface(LongLinkSyncService.class);

    private SyncServiceHelper() {
    }

    public static SyncServiceHelper getInstance() {
        return instance;
    }

    /**
     * Registers one callback for both business codes; always returns true.
     */
    public boolean registerSyncCallback(ISyncCallback callback) {
        this.longLinkSyncService.registerBizCallback("UCHAT-CRN",
                callback);
        this.longLinkSyncService.registerBizCallback("UCHAT-EMOTION",
                callback);
        return true;
    }

    /**
     * Drops both registrations; always returns true.
     */
    public boolean unRegisterSyncCallback() {
        this.longLinkSyncService.unregisterBizCallback("UCHAT-CRN");
        this.longLinkSyncService.unregisterBizCallback("UCHAT-EMOTION");
        return true;
    }

    public void reportCmdHandled(String userId, String biz,
            String cmdId) {
        this.longLinkSyncService.reportCommandHandled(userId, biz, cmdId);
    }

    public void reportCmdReceived(String userId, String biz,
            String cmdId) {
        this.longLinkSyncService.reportCmdReceived(userId, biz, cmdId);
    }

    public void reportMsgReceived(String userId, String biz,
            String msgId) {
        this.longLinkSyncService.reportMsgReceived(userId, biz, msgId);
    }

    public void sendMsg(String bizCode, String protocolData) {
        this.longLinkSyncService.sendSyncMsg(bizCode, protocolData);
    }

    /**
     * Registers the two business codes with the sync service, separately from attaching a
     * callback.
     */
    public void register() {
        this.longLinkSyncService.registerBiz("UCHAT-CRN");
        this.longLinkSyncService.registerBiz("UCHAT-EMOTION");
    }

    public void updateBizSyncKey(String userId, String biz, String syncKey) {
        this.longLinkSyncService.updateBizSyncKey(userId, biz,
                syncKey);
    }
}
