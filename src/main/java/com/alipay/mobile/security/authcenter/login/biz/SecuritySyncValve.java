/*
 * Registers two long-link sync topics when run, and for each message on them stores the user's
 * face-login flag in a preference file named after a hash of the user id. The run method registers
 * the after-login topic first, then the BIS topic, then asks UpdatePackageManager to manage
 * upgrade APK files. Each callback logs the message, hands parsing to a NORMAL task through
 * SecurityUtil.executeTask and reports receipt to the sync service. The two parsers differ only in
 * where the user object sits inside the payload. The two callback fields are the only state kept
 * between calls, and they stop one instance from registering a topic twice.
 */
package com.alipay.mobile.security.authcenter.login.biz;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.about.service.UpdatePackageManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.security.securitycommon.clientsecurity.SecurityUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecuritySyncValve implements Runnable {

    private static final String TAG = "SecuritySyncValve";
    private static final String SYNC_DSECURITY_ALUI = "DSECURITY-ALUI";
    private static final String SYNC_BIS_NOTIFY = "BIS-NOTIFY";
    /**
     * Each field stays null until its topic is registered, and the null check in the matching
     * register method is what makes a second run on this instance skip registration.
     */
    private ISyncCallback mSecuritySyncCallback = null;
    private ISyncCallback mBisSyncCallback = null;
    /**
     * Read once when the instance is built; it is used both to look up the sync service and to
     * supply the application context for preference files.
     */
    private final MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();

    private void registerAfterLoginSync() {
        if (mSecuritySyncCallback == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "register " + SYNC_DSECURITY_ALUI + "(facelogin) sync");
            // The callback captures this service so that it can report receipt of each message.
            final LongLinkSyncService syncService = (LongLinkSyncService) microApplicationContext.getExtServiceByInterface(LongLinkSyncService.class.getName());
            // The topic is registered with the service before its callback is attached.
            syncService.registerBiz(SYNC_DSECURITY_ALUI);
            mSecuritySyncCallback = new ISyncCallback() {
                @Override
                public void onReceiveCommand(SyncCommand command) {
                }

                @Override
                public void onReceiveMessage(final SyncMessage message) {
                    LoggerFactory.getTraceLogger().debug(TAG, String.format("receive " + SYNC_DSECURITY_ALUI + "(facelogin) sync message：%s", message.toString()));
                    // Parsing runs on a scheduled task, and receipt is reported right after
                    // scheduling, so a parse that fails later does not change the report.
                    SecurityUtil.executeTask(TaskScheduleService.ScheduleType.NORMAL, new Runnable() {
                        @Override
                        public void run() {
                            consumeAfterFaceLoginSync(message);
                        }
                    });
                    syncService.reportMsgReceived(message.userId, message.biz, message.id);
                }
            };
            syncService.registerBizCallback(SYNC_DSECURITY_ALUI, mSecuritySyncCallback);
        }
    }

    private void registerBisSync() {
        if (mBisSyncCallback == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "register " + SYNC_BIS_NOTIFY + " sync");
            final LongLinkSyncService syncService = (LongLinkSyncService) microApplicationContext.getExtServiceByInterface(LongLinkSyncService.class.getName());
            syncService.registerBiz(SYNC_BIS_NOTIFY);
            mBisSyncCallback = new ISyncCallback() {
                @Override
                public void onReceiveCommand(SyncCommand command) {
                }

                @Override
                public void onReceiveMessage(final SyncMessage message) {
                    LoggerFactory.getTraceLogger().debug(TAG, String.format("receive " + SYNC_BIS_NOTIFY + " sync message：%s", message.toString()));
                    // Unlike the after-login callback, this one reports receipt before it
                    // schedules the parse.
                    syncService.reportMsgReceived(message.userId, message.biz, message.id);
                    SecurityUtil.executeTask(TaskScheduleService.ScheduleType.NORMAL, new Runnable() {
                        @Override
                        public void run() {
                            consumeBisSync(message);
                        }
                    });
                }
            };
            syncService.registerBizCallback(SYNC_BIS_NOTIFY, mBisSyncCallback);
        }
    }

    /**
     * Synchronized on this instance, so tasks for this topic write preferences one at a time;
     * consumeBisSync has no such lock.
     */
    private synchronized void consumeAfterFaceLoginSync(SyncMessage message) {
        try {
            if (!TextUtils.isEmpty(message.msgData)) {
                // msgData is a JSON array of entries, and only the last entry's "pl" string is
                // read; an empty array gives index -1, and the JSONException it throws is caught
                // below.
                JSONArray array = new JSONArray(message.msgData);
                String pl = array.getJSONObject(array.length() - 1).getString("pl");

                // pl is JSON text itself, e.g.
                // {"payloadMap":{"AFTER_LOGIN_EVENT_INFO":{"userId":"u1","faceStatus":"Y"}}},
                // which stores 1 for user u1.
                JSONObject object = new JSONObject(pl);
                JSONObject faceLoginInfo = object.getJSONObject("payloadMap").getJSONObject("AFTER_LOGIN_EVENT_INFO");
                LoggerFactory.getTraceLogger().debug(TAG, String.format("faceLoginInfo: %s", faceLoginInfo.toString()));

                String openUserId = faceLoginInfo.getString("userId");
                // The preference file name is the MD5 of the user id plus a fixed suffix, so each
                // user gets a separate file and the raw id is never used as the name.
                String faceTag = MD5Util.encrypt(openUserId + "securityappbiz");
                LoggerFactory.getTraceLogger().debug(TAG, String.format("%s mapping to facetag: %s", openUserId, faceTag));

                if (!TextUtils.isEmpty(faceTag)) {
                    APSharedPreferences sp = SharedPreferencesManager.getInstance(microApplicationContext.getApplicationContext(), faceTag);
                    // A missing faceStatus is only logged, and the commit below then runs with
                    // nothing new put.
                    try {
                        // "Y" in any case gives 1, and any other text, such as "N" or "", gives 0.
                        boolean facelogin = "Y".equalsIgnoreCase(faceLoginInfo.getString("faceStatus"));
                        sp.putInt("faceStatus", facelogin ? 1 : 0); //面容解锁状态
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                    sp.commit();
                }
            }
        } catch (Exception e) {
            // Malformed JSON, a missing key or an empty array all end here, so the message is
            // dropped without writing anything.
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }

    }

    /**
     * Works like consumeAfterFaceLoginSync, but pl is the user object itself, e.g.
     * {"userId":"u1","faceStatus":"N"}, which stores 0 for u1.
     */
    private void consumeBisSync(SyncMessage message) {
        try {
            if (!TextUtils.isEmpty(message.msgData)) {
                JSONArray array = new JSONArray(message.msgData);
                String pl = array.getJSONObject(array.length() - 1).getString("pl");

                JSONObject faceLoginInfo = new JSONObject(pl);
                LoggerFactory.getTraceLogger().debug(TAG, String.format("bis sync faceLoginInfo: %s", faceLoginInfo.toString()));

                String openUserId = faceLoginInfo.getString("userId");
                String faceTag = MD5Util.encrypt(openUserId + "securityappbiz");
                LoggerFactory.getTraceLogger().debug(TAG, String.format("%s mapping to facetag: %s", openUserId, faceTag));
                if (!TextUtils.isEmpty(faceTag)) {
                    APSharedPreferences sp = SharedPreferencesManager.getInstance(microApplicationContext.getApplicationContext(), faceTag);
                    try {
                        boolean facelogin = "Y".equalsIgnoreCase(faceLoginInfo.getString("faceStatus"));
                        sp.putInt("faceStatus", facelogin ? 1 : 0); //面容解锁状态
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                    sp.commit();
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    @Override
    public void run() {
        LoggerFactory.getTraceLogger().debug(TAG, "Security Sync runnable execute");
        // Registration is idempotent per instance, but the upgrade-file step below runs on every
        // call to run.
        registerAfterLoginSync();
        registerBisSync();
        UpdatePackageManager.getInstance().manageUpgradeApkFile();
    }
}
