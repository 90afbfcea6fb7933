/*
 * Saves configuration pushed over long-link sync for biz CONFIGLMAC-NOTIFY (global) and
 * CONFIGLMAC-USER (per user). onReceiveMessage starts a new thread per message. Its runnable looks
 * up LongLinkSyncService and ConfigService on first use, runs handleSyncMsg with a flag that marks
 * user-scoped messages, and only then reports receipt. handleSyncMsg parses a JSON array of
 * MessageData, skips items whose key this instance has already seen and parses each pl into
 * PLData. dispatchPLData then saves items of type "lmac" through ConfigService.saveConfig.
 */
package com.alipay.mobile.base.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.model.MessageData;
import com.alipay.mobile.base.config.model.PLData;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 接收服务器 下发的更新数据  处理CONFIGLMAC-NOTIFY & CONFIGLMAC-USER
 *  
 */
public class ConfigServiceLmacSyncCallback implements ISyncCallback {

    private static final String TAG = "ConfigServiceLmacSyncCallback";
    private static final String TYPE_LMAC = "lmac";
    public static final String CONFIG_GLOBAL = "CONFIGLMAC-NOTIFY";
    public static final String CONFIGSDK_USER = "CONFIGLMAC-USER";
    private LongLinkSyncService syncService;
    private AuthService mAuthService = null;
    /**
     * Looked up on a worker thread before handleSyncMsg runs, then reused; dispatchPLData calls it
     * for every "lmac" item.
     */
    private ConfigService mConfigService;

    /**
     * Keys of items already handled. Entries are only ever added, so a repeated key is ignored for
     * the life of this instance. The set is synchronized because each message runs on its own
     * thread.
     */
    private final Set<String> mks = Collections.synchronizedSet(new HashSet<String>());

    public ConfigServiceLmacSyncCallback(){
        LoggerFactory.getTraceLogger().info(TAG, "new " + TAG);

    }

    /**
     * bUser is true for CONFIGLMAC-USER items; it is passed to saveConfig after a fixed true.
     */
    private void dispatchPLData(PLData plData, boolean bUser) {
        if (plData == null) {
            LoggerFactory.getTraceLogger().info(TAG, "dispatchPLData plData is null");
        } else {
            // Only type "lmac" is logged and saved; other types are ignored without a log.
            if (TYPE_LMAC.equals(plData.type)) {
                logPlData(plData, bUser);
                mConfigService.saveConfig(plData, true, bUser);
            }
        }
    }

    @Override
    public void onReceiveCommand(SyncCommand cmd) {
    }

    private void footPrint(String des) {
        Performance performance = new Performance();
        performance.setParam1(des);
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_FOOTPRINT, performance);
    }

    @Override
    public void onReceiveMessage(final SyncMessage message) {
        try {
            long nowTime = System.currentTimeMillis();
            LoggerFactory.getTraceLogger().info(TAG,"onReceiveMessage  , time = " + nowTime  + " , message = " + message.msgData + " , biz = " + message.biz);
            footPrint(("onReceiveMessage  , time = " + nowTime  + " , message = " + message.msgData + " , biz = " + message.biz));
            Runnable runnable = getRunnable(message);
            new Thread(runnable).start();
        } catch (Exception e) {
            // A failure here, such as a null message, is recorded as a footprint instead of being
            // thrown.
            footPrint("onReceiveMessage Exception = " + e.getMessage());
        }
    }

    @NonNull
    private Runnable getRunnable(final SyncMessage message) {
        return new Runnable() {
            @Override
            public void run() {
                if (syncService == null) {
                    MicroApplicationContext apiContext = AlipayApplication.getInstance().getMicroApplicationContext();
                    syncService = (LongLinkSyncService) apiContext.findServiceByInterface(LongLinkSyncService.class.getName());
                }

                if (mConfigService == null) {
                    MicroApplicationContext apiContext = AlipayApplication.getInstance().getMicroApplicationContext();
                    mConfigService = (ConfigService) apiContext.findServiceByInterface(ConfigService.class.getName());
                }
                // The payload is handled before receipt is reported, so the report goes out only
                // after handleSyncMsg returns. Messages with other biz values are acknowledged
                // without being handled.
                if (CONFIG_GLOBAL.equals(message.biz)) {
                    handleSyncMsg(message.msgData);
                } else if(CONFIGSDK_USER.equals(message.biz)) {
                    handleSyncMsg(message.msgData, true);
                }
                if (syncService == null) {
                    LoggerFactory.getTraceLogger().info(TAG, "syncService == null can not reportMsgReceived");
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "syncService reportMsgReceived start");
                    syncService.reportMsgReceived(message);
                    LoggerFactory.getTraceLogger().info(TAG, "syncService reportMsgReceived end");
                }
            }
        };
    }

    private boolean handleSyncMsg(String msgData) {
        return handleSyncMsg(msgData, false);
    }

    private boolean handleSyncMsg(String msgData, boolean bUser) {
        boolean result = false;
        if (TextUtils.isEmpty(msgData)) {
            return result;
        }
        try {
            String userId = "";
            if (bUser) {
                // The user id is fetched once per message and used for every item; it is "" if no
                // user can be found.
                userId = getUserId();
                LoggerFactory.getTraceLogger().info(TAG, "onUser userid = " + userId);
            }
            List<MessageData> messageDadaList = JSON.parseArray(msgData, MessageData.class);
            for (MessageData messageData : messageDadaList) {
                if (messageData == null || messageData.pl == null) {
                    continue;
                }
                // mk is turned into a string, so a missing mk becomes "null". For user messages
                // the id is added; for example, mk 42 with user u1 gives "42_u1", which differs
                // from the global key "42" and from the same mk for another user.
                String key =  "" + messageData.mk;
                if (bUser) {
                    key = key + "_" + userId;
                }
                LoggerFactory.getTraceLogger().info(TAG,"key == " + key);
                // add returns false for a key already present, so checking and claiming the key is
                // one atomic step across threads. The key is claimed before parsing, so an item
                // whose pl fails is not handled again if the same key comes back.
                if (!mks.add(key)) {
                    continue;
                }
                try {
                    PLData plData = JSON.parseObject(messageData.pl, PLData.class);
                    // Items without a type are skipped silently.
                    if (plData == null || TextUtils.isEmpty(plData.type)) {
                        continue;
                    } else {
                        dispatchPLData(plData, bUser);
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                    footPrint("dispatchPLData Exception " + e.getMessage());
                }
            }
            // true means the outer array parsed; single items may still have been skipped or may
            // have failed.
            result = true;
        } catch (Exception e) {
            footPrint("dispatchPLData Exception e = " + e.getMessage());
            LoggerFactory.getTraceLogger().info(TAG, "error :" + e.getMessage() + "   handleConfigData Exception json = " + msgData);
        }
        return result;
    }

    /**
     * Returns the current user's id. It returns "" when the auth service or the user info is
     * missing, or when any lookup throws. The service is cached once found.
     */
    private String getUserId() {
        try {
            if (mAuthService == null) {
                try {
                    mAuthService = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            }

            if (mAuthService != null) {
                UserInfo userInfo = mAuthService.getUserInfo();
                if (userInfo != null) {
                    return userInfo.getUserId();
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "userInfo is null");
                }
            }  else {
                LoggerFactory.getTraceLogger().info(TAG, "mAuthService is null");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        return "";
    }

    /**
     * isOnlyUser receives the bUser flag and is only logged.
     */
    private void logPlData(PLData plData, boolean isOnlyUser) {
        if (plData == null) {
            LoggerFactory.getTraceLogger().info(TAG, "plData is null");
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "plData.type = " + plData.type + " uniqId = " + plData.uniqId + " num = " + plData.num + " total = " + plData.total + " data = " + plData.data + " updateTime = " + plData.updateTime + " isOnlyUser = " + isOnlyUser);
        }
    }
}
