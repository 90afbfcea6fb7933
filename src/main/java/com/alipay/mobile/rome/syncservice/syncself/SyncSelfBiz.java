/*
 * Handles the sync-self business. SyncSelfCallback parses each incoming message as a JSON array,
 * decodes the items flagged isB into SyncSelfPayload, and stores each stat key's version in
 * SyncCommonStorage, scoped by user for the U and UM businesses. reportCoverageStatistic later
 * reads those stored versions back and reports them through the long-link sync service, depending
 * on the trigger tag. Both paths reach the service through getSyncService, which caches it in the
 * public syncService field on first use. One shared instance lives in SingletonHolder.
 */
package com.alipay.mobile.rome.syncservice.syncself;

import android.util.Base64;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.store.SyncCommonStorage;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;
import com.alipay.mobile.rome.syncservice.service.LongLinkSyncServiceImpl;
import com.alipay.mobilesync.core.model.syncself.SyncSelfPayload;
import com.alipay.mobilesync.core.model.syncself.SyncSelfStatInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SyncSelfBiz {
    private SyncSelfBiz() {}

    /**
     * ------------------------------------------下行推送命令处理------------------------------------------
     */
    public final class SyncSelfCallback implements ISyncCallback {
        /**
         * Appears only in log output, to show which registration received a null message.
         */
        private final String mSourceTag;

        public SyncSelfCallback(String sourceTag) {
            mSourceTag = sourceTag;
        }

        @Override
        public final void onReceiveCommand(SyncCommand command) {
            // do nothing
        }

        @Override
        public final void onReceiveMessage(SyncMessage syncMessage) {
            if (syncMessage == null) {
                LogUtils.d("SyncSelfBiz", "onReceiveMessage syncMessage is null: " + mSourceTag);
                return;
            }
            JSONArray jsonArray;
            try {
                // A message whose data is not a JSON array is dropped without being reported as
                // received.
                jsonArray = new JSONArray(syncMessage.msgData);
            } catch (Throwable e) {
                LogUtils.e("SyncSelfBiz", "onReceiveMessage jsonArray e: " + e);
                return;
            }
            // Each element is handled on its own, so a bad element is logged and the loop moves on
            // to the next one.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Only items whose isB is the string "1" carry a payload; all others are
                    // skipped.
                    if ("1".equals(jsonObject.optString("isB"))) {
                        String pl = jsonObject.getString("pl");
                        // pl holds Base64 text that deserializes to SyncSelfPayload; only action 1
                        // with stat info is stored.
                        byte[] decode = Base64.decode(pl, Base64.DEFAULT);
                        SyncSelfPayload syncSelfPayload = CurrentUserHelper.deserialize(decode, SyncSelfPayload.class);
                        if (syncSelfPayload != null && syncSelfPayload.action == 1) {
                            String userId = syncMessage.userId;
                            String biz = syncMessage.biz;
                            SyncSelfStatInfo statInfo = syncSelfPayload.stat_info;
                            if (statInfo != null) {
                                // 用户级业务的统计版本按 userId 区分存储
                                if ("SYNC-SELF-U".equals(biz) || "SYNC-SELF-UM".equals(biz)) {
                                    // For user "u1" and stat key "K" the storage key becomes
                                    // "u1_K", the same form reportCoverageStatistic reads.
                                    SyncCommonStorage.putString(userId + "_" + statInfo.key, statInfo.version);
                                } else {
                                    // Other businesses share one unscoped entry per stat key, so a
                                    // later version overwrites an earlier one.
                                    SyncCommonStorage.putString(statInfo.key, statInfo.version);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.e("SyncSelfBiz", "onReceiveMessage e: " + e);
                }
            }
            // Reported once after all items, even when some of them failed to parse.
            try {
                // 上报消息已接收
                getSyncService().reportMsgReceived(syncMessage);
            } catch (Throwable e) {
                LogUtils.e("SyncSelfBiz", "onReceiveMessage jsonArray e: " + e);
            }
        }
    }

    public final void reportCoverageStatistic(String triggerTag) {
        if (!SyncConfigStrategy.isDynamicBizConfigSwitchOpened()) {
            LogUtils.d("SyncSelfBiz", "checkAndReportCoverageStatistic switch is closed");
            return;
        }
        // ConfigArrivalCount2 reports the two user-level stats and the D stat, ConfigArrivalCount3
        // reports only G, and any other tag reports nothing.
        if ("ConfigArrivalCount2".equals(triggerTag)) {
            String[] bizValues = {"SYNC-SELF-U", "SYNC-SELF-UM"};
            String userKey = CurrentUserHelper.getUserId();
            for (int i = 0; i < bizValues.length; i++) {
                String statBiz = bizValues[i];
                // For example, SYNC-SELF-U gives stat key SYNC-SELF-U-STAT, read as
                // userId_SYNC-SELF-U-STAT, the form the callback writes.
                String statKey = statBiz + "-STAT";
                String version = SyncCommonStorage.getString(userKey + "_" + statKey);
                // Whatever getString returns for the key, including for a missing entry, is passed
                // on unchanged with the current time.
                getSyncService().reportBizRequest(statBiz, statKey, version, System.currentTimeMillis());
            }
            String version = SyncCommonStorage.getString("SYNC-SELF-D-STAT");
            getSyncService().reportBizRequest("SYNC-SELF-D", "SYNC-SELF-D-STAT", version, System.currentTimeMillis());
        } else if ("ConfigArrivalCount3".equals(triggerTag)) {
            String version = SyncCommonStorage.getString("SYNC-SELF-G-STAT");
            getSyncService().reportBizRequest("SYNC-SELF-G", "SYNC-SELF-G-STAT", version, System.currentTimeMillis());
        }
    }

    public static final class SingletonHolder {
        public static final SyncSelfBiz INSTANCE = new SyncSelfBiz();
    }

    /* ------------------------------- 辅助方法 ------------------------------- */

    public LongLinkSyncService syncService; // 延迟初始化变量

    private LongLinkSyncService getSyncService() {
        // Looked up once from the micro application context; if no service is registered, a local
        // LongLinkSyncServiceImpl is created and cached instead.
        if (syncService == null) {
            syncService = (LongLinkSyncService) AppContextHelper.getMicroApplicationContext()
                    .findServiceByInterface(LongLinkSyncService.class.getName());
            if (syncService == null) {
                LogUtils.d("SyncSelfBiz", "getSyncService instance is null, new it");
                syncService = new LongLinkSyncServiceImpl();
            }
        }
        return syncService;
    }

}
