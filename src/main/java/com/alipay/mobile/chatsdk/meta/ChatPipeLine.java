/*
 * Startup task that opens the chat and public-platform databases, classifies this launch as new
 * install, upgrade, restart or unknown, runs the matching branch, and then does common startup
 * work. The launch type comes from comparing the package version name with the version stored in
 * the current user's shared preferences. The branches share state only through per-user preference
 * flags: "apk_version", "needUploadTop", "chat_message_migrate_fail" and "LAST_CORRECT_TIME".
 * After any branch, including UNKNOWN, it looks up ChatSdkService, preloads gray payloads, cleans
 * the cache and converts unread notices.
 */
package com.alipay.mobile.chatsdk.meta;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.android.main.publichome.dbhelper.PublicHomeBaseHelper;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.chatsdk.db.mgr.ChatMsgDbManager;
import com.alipay.mobile.chatsdk.notify.NotifyCenter;
import com.alipay.mobile.chatsdk.service.CleanCacheByConfigHelper;
import com.alipay.mobile.chatsdk.service.SyncServiceHelper;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.publicplatform.common.data.dbhelper.PublicSQLiteOpenHelper;
import com.alipay.mobile.publicplatform.gray.GrayReceive;
import com.alipay.mobile.publicplatform.relation.StorageUtils;
import com.alipay.mobile.publicplatform.relation.biz.FollowAccountBiz;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatPipeLine implements Runnable {

    private static final String TAG = "ChatPipeLine";
    /**
     * Launch types returned by checkUpgrade and dispatched on in run.
     */
    private static final int NEW_INSTALL = 0;
    private static final int UPGRADE_INSTALL = 1;
    private static final int RE_BOOT = 2;
    private static final int UNKNOWN = 3;

    @Override
    public void run() {
        LogCatUtil.info(TAG, "ChatPipeLine start");
        //初始化数据库
        LogCatUtil.info(TAG, "ChatPipeLine init database");
        // A database setup failure is only logged, so version checking and the common startup
        // steps still run.
        try {
            ChatMsgDbManager.getInstance();
            PublicHomeBaseHelper.getInstance().getWritableDatabase();
            PublicSQLiteOpenHelper.getHelper().getWritableDatabase();
        } catch (Exception e) {
            LogCatUtil.error(TAG, "初始化数据库 failure", e);
        }
        String userId = PublicServiceUtil.getUserId();
        //checkUpgrade
        final int upgradeType = checkUpgrade(AlipayApplication.getInstance().getApplicationContext(), userId);
        LogCatUtil.info(TAG, "checkUpgrade: " + upgradeType);

        // NEW_INSTALL only resets the migration flag, and UNKNOWN runs no branch at all.
        if (upgradeType == NEW_INSTALL) {
            LogCatUtil.info(TAG, "start NewInstall logic");
            executeNewInstall();
        } else if (upgradeType == UPGRADE_INSTALL) {
            long startTime = System.currentTimeMillis();
            LogCatUtil.info(TAG, "start upgrade logic");
            executeUpdate();
            long endTime = System.currentTimeMillis();
            LogCatUtil.info(TAG, "end upgrade logic, cost time: " + (endTime - startTime));
        } else if (upgradeType == RE_BOOT) {
            executeReboot();
            LogCatUtil.info(TAG, "start RE_BOOT logic");
        } else if (upgradeType == UNKNOWN) {
            LogCatUtil.info(TAG, "unknown install");
        }
        LogCatUtil.info(TAG, "ChatSdkService.onCreate() && 注册sync");
        //sync注册以及sdk内部service创建
        AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ChatSdkService.class.getName());
        preloadGrayPayload();
        CleanCacheByConfigHelper.handleCleanCache();
        new FollowAccountBiz().convertUnreadNoticeAndReplyToFeeds();
        LogCatUtil.info(TAG, "ChatPipeLine run complete!");
    }

    /**
     * Asks GrayReceive about three fixed keys for the current user; nothing returned is kept here.
     */
    private void preloadGrayPayload() {
        final String userId = PublicServiceUtil.getUserId();
        GrayReceive.getInstance().queryGrayPayload("pp-new-msg-box", userId);
        GrayReceive.getInstance().queryGrayPayload("ppreport_dot", userId);
        GrayReceive.getInstance().queryGrayPayload("tm_life", userId);
        LogCatUtil.info(TAG, "preload complete");
    }

    /**
     * The order is: upload pinned accounts, then migrate chat messages, then rebuild the tab state
     * from the migrated data.
     */
    private void executeUpdate() {
        LogCatUtil.info(TAG, "Update Installation init");
        //处理topParam，and sendMsg
        batchUpdateTopOnUpdate();
        //convert chat msg bizType
        convertChatMsgBizType();
        //init tabbar msg
        NotifyCenter.getInstance().initTab();
    }


    /**
     * Migration only runs if an earlier attempt left the failure flag set, or if the flag was
     * never written, since it defaults to true.
     */
    private void executeReboot() {
        doMsgMigrating();
        NotifyCenter.getInstance().initTab();
    }

    /**
     * Setting the flag to false means later RE_BOOT launches skip doMsgMigrating, unless a later
     * migration sets it again.
     */
    private void executeNewInstall() {
        StorageUtils.getSharedPreferences(PublicServiceUtil.getUserId()).edit().putBoolean("chat_message_migrate_fail", false).apply();
        LogCatUtil.info(TAG, "New Installation init");
    }

    /**
     *
     * @param context context used to read the installed package version
     * @param userId current user id
     * @return 0:第一次安装,1:版本更新,2:重启,3:未知
     */
    private int checkUpgrade(Context context, String userId){
        // With an empty userId, preferences are neither read nor written, and the result is
        // UNKNOWN.
        int newInstall = UNKNOWN;
        if (TextUtils.isEmpty(userId)) {
            LogCatUtil.error(TAG, "userId is empty, return UNKNOWN install type");
            return newInstall;
        }
        String storedApkVersion = "0.0.0.0";
        SharedPreferences mSharedPreferences = StorageUtils.getSharedPreferences(userId);
        storedApkVersion = mSharedPreferences.getString("apk_version", "0.0.0.0");
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pinfo != null && !TextUtils.isEmpty(pinfo.versionName)) {
                if(!TextUtils.equals(storedApkVersion, pinfo.versionName)){
                    // The new version is saved before the comparison, while storedApkVersion keeps
                    // the old value. The stored version is updated even if parsing below throws.
                    mSharedPreferences.edit().putString("apk_version", pinfo.versionName).apply();
                }
                if(TextUtils.equals(storedApkVersion, "0.0.0.0")){
                    newInstall = NEW_INSTALL;

                    LogCatUtil.info(TAG," [check update] SharedPreferences.apk_version is empty, is  New Installation");
                    return newInstall;
                }
                // RE_BOOT is the default; only a higher number in one of the first three
                // components gives UPGRADE_INSTALL.
                newInstall = RE_BOOT;
                LogCatUtil.info(TAG," [check update] old version: [" + storedApkVersion + "], new version: [" + pinfo.versionName + "]");

                String arrayNew[] = pinfo.versionName.split("\\.");
                String arrayOld[] = storedApkVersion.split("\\.");
                for (int i = 0; i < 3; ++i) {
                    // A non-numeric part, or fewer than three parts, throws and is caught below as
                    // UNKNOWN.
                    int versionNew = Integer.parseInt(arrayNew[i]);
                    int versionOld = Integer.parseInt(arrayOld[i]);
                    if (versionNew > versionOld) {
                        newInstall = UPGRADE_INSTALL;
                        break;
                    } else if (versionNew != versionOld) {
                        break;
                    } else if (i == 2) {
                        newInstall = RE_BOOT;
                        break;
                    }
                }
            } else {
                newInstall = UNKNOWN;
                LogCatUtil.info(TAG," [check update] PackageInfo.versionName is empty");
            }
        } catch (Exception e) {
            newInstall = UNKNOWN;
            LogCatUtil.error(TAG, "isUpgrade(Exception)", e);
        }
        return newInstall;
    }


    private void batchUpdateTopOnUpdate() {
        String userId = PublicServiceUtil.getUserId();
        SharedPreferences sharedPreferences = StorageUtils.getSharedPreferences(userId);
        // The flag defaults to true and is cleared only after the message is sent. Early returns
        // on query failure leave it set, so the next upgrade launch tries again.
        boolean needUploadTop = sharedPreferences.getBoolean("needUploadTop", true);
        if (needUploadTop) {
            LogCatUtil.debug(TAG, "batchUpdateTopOnUpdate, needUploadTop, task start");
            List<FollowAccountShowModel> showModelList = null;
            try {
                showModelList = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountShowModels(userId, 2);
            } catch (SQLException e) {
                LogCatUtil.error(TAG, "batchUpdateTopOnUpdate, query showModelList error", e);
                return;
            }
            if (showModelList == null) {
                LogCatUtil.error(TAG, "batchUpdateTopOnUpdate, showModelList == null");
                return;
            }
            JSONObject extArgs = new JSONObject();
            JSONArray topParamArray = new JSONArray();
            // Only pinned entries are sent, and null entries are skipped. If no account is pinned,
            // an empty topParam array is still sent. The payload looks like
            // {"businessType":"top","extArgs":{"topParam":[{"publicId":...,"setTopTime":"..."}]}},
            // with the time sent as a string.
            for (FollowAccountShowModel showModel : showModelList) {
                if (showModel == null) {
                    continue;
                }
                if (showModel.top) {
                    JSONObject object = new JSONObject();
                    object.put("publicId", showModel.followObjectId);
                    object.put("setTopTime", String.valueOf(showModel.topOperateTime));
                    topParamArray.add(object);
                }
            }
            extArgs.put("topParam", topParamArray);

            SyncUpMessage message = new SyncUpMessage();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("businessType", "top");
            jsonObject.put("extArgs", extArgs);
            message.msgData = jsonObject.toJSONString();
            message.biz = "UP-LIFE-SYNC";
            SyncServiceHelper.sendMsg(message);
            sharedPreferences.edit().putBoolean("needUploadTop", false).apply();
            LogCatUtil.debug(TAG, "batchUpdateTopOnUpdate, sendMsg complete");
        }
    }

    /**
     * Runs the migration first, then marks messages with empty summaries as read for the user,
     * then resets LAST_CORRECT_TIME to 0.
     */
    private void convertChatMsgBizType(){
        int count1 = doMsgMigrating();
        LogCatUtil.info(TAG, "convertChatMsgBizType: result count = "+ count1);
        ChatMsgDbManager.getInstance().setEmptySummaryMsgReaded(PublicServiceUtil.getUserId());
        StorageUtils.getSharedPreferences(PublicServiceUtil.getUserId()).edit().
                putLong("LAST_CORRECT_TIME", 0).apply();
    }

    /**
     * Returns the count from the biz type conversion, not the number of migration failures. It
     * returns 0 when the migration is skipped.
     */
    private int doMsgMigrating() {
        SharedPreferences preferences = StorageUtils.getSharedPreferences(PublicServiceUtil.getUserId());
        int count = 0;
        // The default of true makes any user without a stored flag go through migration.
        boolean isUpgradeFail = preferences.getBoolean("chat_message_migrate_fail",true);
        if (isUpgradeFail) {
            count = ChatMsgDbManager.getInstance().convertChatMsgBizTypeOnUpgrade();
            int failCount = ChatMsgDbManager.getInstance().queryAllChatMessageAndMigrate();
            // With 31 failures, the flag stays true, a DATA_MIGRATING_FAIL report is sent, and the
            // migration runs again on the next RE_BOOT or upgrade launch. With 30 or fewer
            // failures, the flag is cleared and the migration is not retried.
            if (failCount > 30) {
                LogCatUtil.error(TAG, "failCount is more than 30 msg, need re do migrating");
                preferences.edit().putBoolean("chat_message_migrate_fail", true).apply();
                Map<String,String> params = new HashMap<String, String>();
                params.put("failCount", String.valueOf(failCount));
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_PUBLICPLATFORM", "DATA_MIGRATING_FAIL", "2", params);
            } else {
                preferences.edit().putBoolean("chat_message_migrate_fail", false).apply();
            }
        }
        return count;
    }
}
