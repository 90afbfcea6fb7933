/*
 * Singleton that forwards sync operations to SyncMpaasApi. Registration and callback binding
 * always use the fixed biz "SEARCH-VTT". The report methods pass through whatever biz the caller
 * gives.
 */
package com.alipay.mobile.beehive.service.sync;

import com.alipay.mobile.rome.mpaasapi.ISyncCallback;
import com.alipay.mobile.rome.mpaasapi.SyncMpaasApi;

/**
 * 封装Sync的调用
 * 
 */
public class SyncServiceHelper {

    private final static String BIZ_TYPE = "SEARCH-VTT";

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe without locking.
     */
    private static final class InstanceHolder {
        private static SyncServiceHelper instance = new SyncServiceHelper();
    }

    private SyncMpaasApi mSyncMpaasApi;

    private SyncServiceHelper() {
        super();
        mSyncMpaasApi = SyncMpaasApi.getInstance();
    }

    public static SyncServiceHelper getInstance() {
        return SyncServiceHelper.InstanceHolder.instance;
    }

    public void register() {
        mSyncMpaasApi.registerBiz(BIZ_TYPE);
    }

    /**
     * Returns true unconditionally; the result does not reflect whether registration worked.
     */
    public boolean registerSyncCallback(ISyncCallback callback) {

        mSyncMpaasApi.registerBizCallback(BIZ_TYPE, callback);
        return true;
    }

    /**
     * Uses the caller's biz, not BIZ_TYPE, so a report reaches whichever biz the incoming command
     * named.
     */
    public void reportCmdHandled(String userId, String biz, String id) {
        mSyncMpaasApi.reportCommandHandled(userId, biz, id);
    }

    public void reportCmdReceived(String userId, String biz, String id) {
        mSyncMpaasApi.reportCmdReceived(userId, biz, id);
    }

    public void reportMsgReceived(String userId, String biz, String id) {
        mSyncMpaasApi.reportMsgReceived(userId, biz, id);
    }

    public boolean unRegisterSyncCallback() {

        mSyncMpaasApi.unregisterBizCallback(BIZ_TYPE);
        return true;
    }

}
