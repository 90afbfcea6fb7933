/*
 * Link controller for the second link path, which reports to the MMTP side through
 * ReflectNotifyMmtp rather than starting or stopping a link itself. init migrates old per-business
 * sync keys once, recording that with an isOldkeyHandled marker in BizSyncKeyManager, and then
 * registers the base callbacks. The foreground and background hooks report app events and recheck
 * short-link mode, and going to the background also trims the message record table. User changes
 * pass the user id and session id to MMTP, then send 3001 on login or 3002 on logout; a config
 * flag decides whether 3001 is merged into the MMTP call.
 */
package com.alipay.mobile.rome.syncservice.control;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.Merge3001Config;
import com.alipay.mobile.rome.syncsdk.bridge.ReflectNotifyMmtp;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.zlink2.adaptor.AmnetCallbackImpl;
import com.alipay.mobile.rome.syncservice.sync.BizSyncKeyManager;
import com.alipay.mobile.rome.syncservice.sync.storage.db.MessageDbStore;
import com.alipay.mobile.rome.syncservice.sync.storage.db.SyncRecordManager;
import com.alipay.mobile.rome.syncservice.sync.register.RegisterStore;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkManager;

import java.util.HashMap;
import java.util.List;

/**
 * 长连接控制组件2
 */

public final class LongLinkControlCenter2 extends ControlCenter {

    private volatile boolean inited = false;
    /**
     * In-memory copy of the stored isOldkeyHandled marker; once it is true, migration is skipped
     * for the life of the instance.
     */
    private volatile boolean oldKeyHandled = false;

    private LongLinkControlCenter2() {
        super();
    }

    private static volatile LongLinkControlCenter2 instance;

    public static LongLinkControlCenter2 getInstance() {
        if (instance == null) {
            synchronized (LongLinkControlCenter2.class) {
                if (instance == null) {
                    instance = new LongLinkControlCenter2();
                }
            }
        }
        return instance;
    }

    /**
     * Fills a fresh map with the sync channel info that AmnetCallbackImpl collects and passes it
     * to MMTP; login and logout both use it.
     */
    private static void notifySyncChannelInfo() {
        HashMap<String, String> cdidMap = new HashMap<String, String>();
        AmnetCallbackImpl.collectSyncChannel(cdidMap);
        ReflectNotifyMmtp.onSyncInitInfoChanged(cdidMap);
    }

    ////////////////////////////////////////////////////////////////////////////////

    /**
     * 初始化
     */
    @Override
    public void init() {
        if (!inited) {
            inited = true;
            //如果old key处理过了就不处理了
            if (oldKeyHandled || !TextUtils.isEmpty(BizSyncKeyManager.getInstance().getValue("isOldkeyHandled"))) {
                // A non-empty marker already stored by an earlier run also counts as handled.
                oldKeyHandled = true;
            }

            if (!oldKeyHandled) {
                // Without a cdid nothing is migrated, but the marker below is still written, so
                // migration is not tried again later.
                String cdid = LinkServiceManagerHelper.getInstance().getCdid();
                if (!TextUtils.isEmpty(cdid)) {
                    //迁移旧的syncKey
                    List<String> keys = RegisterStore.getInstance().bizKeys;
                    BizSyncKeyManager bizSynckeyManager = BizSyncKeyManager.getInstance();
                    for (String key : keys) {
                        // Each registered business key is read under the cdid and saved back
                        // through saveSyncKey with a null third argument.
                        String syncKey = String.valueOf(bizSynckeyManager.getSyncKey(key, cdid));
                        bizSynckeyManager.saveSyncKey(key, syncKey, null);
                    }
                }

                oldKeyHandled = true;
                BizSyncKeyManager.getInstance().putValue("isOldkeyHandled", "handled");
            }

            // Runs on the first init whether or not any migration took place.
            super.init();
        }
    }

    /**
     * 用户离开应用
     */
    @Override
    public void doUserLeaveHint() {
        // 应用事件，退后台
        ReflectNotifyMmtp.onAppLeave();

        // 检测短链接模式
        SyncShortLinkModeManager.getInstance().checkShortLinkMode();

        // DB记录过多时按数量清除
        SyncRecordManager recordManager = SyncRecordManager.getInstance();
        // Trimming starts at 6000 records and cuts back to 5000: with 6200 records, deleteCount is
        // 1200.
        if (recordManager.recordCount.intValue() >= 6000) {
            LogUtils.d("MsgRecordControlStrategy", "checkRecordCount: " + recordManager.recordCount.intValue());
            MessageDbStore dbStore = recordManager.dbStore;
            int deleteCount = recordManager.recordCount.intValue() - 5000;
            int deleted;
            // While the DB is being recreated nothing is deleted, and the count stays as it is.
            if (dbStore.recreating.get()) {
                LogUtils.d("SyncDbManager", "deleteByCount...db recreating~");
                deleted = 0;
            } else {
                deleted = dbStore.dbHelper.deleteByCount(deleteCount);
            }
            // The counter drops by the number actually deleted rather than the number requested,
            // so 1200 requested and 900 deleted leaves 5300.
            if (deleted > 0) {
                recordManager.recordCount.set(recordManager.recordCount.intValue() - deleted);
            }
        }
    }

    /**
     * 回到前台
     */
    @Override
    public boolean doResume() {
        // 应用事件，返回前台
        ReflectNotifyMmtp.onAppResume();

        // 检测短链接模式
        SyncShortLinkModeManager.getInstance().checkShortLinkMode();

        // 标记回到前台
        SyncUplinkManager.getInstance().appInBackground = false;

        return true;
    }

    /**
     * 完成工作
     */
    @Override
    public void finish() {
        // Only logs; it neither clears inited nor stops anything, so a later init does nothing.
        LogUtils.i("LongLinkControlCenter2", "finish isInited=" + inited);
    }

    /**
     * 登录
     */
    @Override
    public void doLogin() {
        // 通知同步通道信息
        notifySyncChannelInfo();
    }

    /**
     * 登出
     */
    @Override
    public void doLogout() {
        // 通知同步通道信息
        notifySyncChannelInfo();
    }

    // 设置登录信息
    @Override
    public void setUserInfoChanged(String userId, String sessionId) {

        // Chooses between merging 3001 into the MMTP user-info call and sending it as its own
        // packet.
        boolean isSTMerge3001ForST = Merge3001Config.getInstance().isSTMerge3001ForST();
        LogUtils.i("LongLinkControlCenter2", "setUserInfoChanged: userId=" + userId + " isSTMerge3001: " + isSTMerge3001ForST);

        // userId非空 ->
        if (!TextUtils.isEmpty(userId)) {

            // st合并3001
            if (isSTMerge3001ForST){

                // 获取3001数据
                byte[] merge3001Data = LinkSyncManager2.getInstance().build3001Data();

                // 通知MMTP
                ReflectNotifyMmtp.setUserInfo(userId, sessionId, merge3001Data);
                // The session id appears as-is only when it is empty and is masked otherwise; the
                // merged data length is logged.
                LogUtils.d("LongLinkControlCenter2", "setUserInfoChanged: merge 3001 with " + userId + " "
                        + (TextUtils.isEmpty(sessionId) ? sessionId : "***") + " " + merge3001Data.length);
            }

            // 单独发3001
            else {

                // 通知MMTP
                ReflectNotifyMmtp.setUserInfo(userId, sessionId, null);

                // 发送3001
                LinkSyncManager2.getInstance().sendSync3001();
                LogUtils.d("LongLinkControlCenter2", "setUserInfoChanged: old st and 3001 with " + userId + " "
                        + (TextUtils.isEmpty(sessionId) ? sessionId : "***"));
            }
        }

        // userId空 ->
        else {

            // 通知MMTP
            ReflectNotifyMmtp.setUserInfo(userId, sessionId, null);

            // 发送3002
            LinkSyncManager2.getInstance().sendSync3002();
        }
    }

    /**
     * Switching accounts is the same as setting new user info, so the base matching check and the
     * LongLinkAppInfo update both apply.
     */
    @Override
    public void switchAccount(String userId, String authToken) {
        // switchAccount直接setUserInfo
        setUserInfo(userId, authToken);
    }
}
