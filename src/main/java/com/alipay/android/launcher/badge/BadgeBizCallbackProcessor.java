/*
 * Receives badge updates pushed over the long-link sync service and applies them to BadgeManager.
 * register() subscribes the singleton under three biz types. Each incoming message is handed to an
 * urgent executor, which compares its userId with the one last set by updateUserId, parses the
 * JSON payload into BadgeInfo lists, dispatches them as modify, add or delete, and then reports
 * receipt. Commands are only logged and acknowledged. Messages that arrive before any login has
 * set userId are neither processed nor reported.
 */
package com.alipay.android.launcher.badge;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.mpass.badge.BadgeManager;
import com.alipay.mobile.mpass.badge.model.BadgeInfo;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.tablauncher.util.HostUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process biz command
 */
public class BadgeBizCallbackProcessor implements ISyncCallback {
    /**
     * All three biz types deliver to this same callback, and processing never looks at
     * message.biz, so they are handled identically.
     */
    private static final String           BIZ_TYPE_TEMPORARY            = "RP-BTM";
    private static final String           BIZ_TYPE_PERSISTENT           = "RP-BPM";
    private static final String           BIZ_TYPE_PERSISTENT_ALLUSER   = "RP-GBPM";
    /**
     * Passed to every PatchProxy.proxy call. When a call reports isSupported, the method returns
     * at once, and getInstance returns the proxy's result instead of INSTANCE.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * LOG TAG
     */
    private static final String           TAG                           = BadgeBizCallbackProcessor.class
                                                                            .getSimpleName();

    /**
     * single instance
     */
    private static BadgeBizCallbackProcessor INSTANCE                    = null;

    /**
     * longlink sync service
     */
    private final LongLinkSyncService     longLinkSyncService;

    /**
     * context
     */
    private final Context                 context;

    /**
     * userId
     */
    private String userId;

    /**
     * Takes the application context and the LongLinkSyncService from the framework's
     * MicroApplicationContext; every later use checks the service for null before calling it.
     */
    private BadgeBizCallbackProcessor() {
        MicroApplicationContext appContext = AlipayApplication.getInstance()
            .getMicroApplicationContext();
        context = appContext.getApplicationContext();
        longLinkSyncService = (LongLinkSyncService) appContext
                .getExtServiceByInterface(LongLinkSyncService.class.getName());
    }

    /**
     * @return BadgeBizCallbackProcessor
     */
    public synchronized static BadgeBizCallbackProcessor getInstance() {
        // The PatchProxy check runs first, so a supported result bypasses lazy creation of
        // INSTANCE entirely.
        PatchProxyResult proxyResult = PatchProxy.proxy( new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], BadgeBizCallbackProcessor.class );
        if( proxyResult.isSupported  ){
            return (BadgeBizCallbackProcessor) proxyResult.result;
        } if (INSTANCE == null) {
            INSTANCE = new BadgeBizCallbackProcessor();
        }
        // Pairs with the before-event logged in BadgeBizBroadcastReceiver.
        if (HostUtil.shouldDoAndFixTest()) {
            LoggerFactory.getMonitorLogger().apm("AndFixTest",
                    "BadgeBizCallbackProcessor.getInstance.after", null, null);
        }
        return INSTANCE;
    }

    /**
     * @param messageData
     * @throws JSONException
     */
    private void processBadgeMsg(String messageData) throws JSONException {
        if (PatchProxy.proxy(new Object[]{messageData}, this, changeQuickRedirect, false, "processBadgeMsg(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONArray jsonArray;
        // messageData must be a JSON array. Each item holds a "pl" string, which in turn holds
        // "op" and "msg". A missing key throws JSONException and aborts the loop, so later items
        // are skipped; the caller logs the exception.
        jsonArray = new JSONArray(messageData);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonArrayItem = jsonArray.getJSONObject(i);
            if (jsonArrayItem != null) {
                // "pl" is read as a string and parsed a second time, because its JSON is embedded
                // as text rather than as a nested object.
                JSONObject jsonPl = new JSONObject(jsonArrayItem.getString("pl"));
                String msg = jsonPl.getString("msg");
                String op = jsonPl.getString("op");

                // msg is itself a JSON array of badge entries. fastjson maps them onto BadgePojo
                // by property names badgePath, count and style.
                List<BadgePojo> badgePojoList = com.alibaba.fastjson.JSONArray.parseArray(msg,
                        BadgePojo.class);
                if (badgePojoList != null) {
                    List<BadgeInfo> badgeInfoList = new ArrayList<BadgeInfo>();
                    for (BadgePojo badgePojo : badgePojoList) {
                        // Null entries and negative counts are dropped; a count of 0 is kept, so
                        // for example entries with counts 3, -1 and 0 yield two BadgeInfo objects.
                        if (badgePojo != null && badgePojo.getCount() >= 0) {
                            BadgeInfo badgeInfo = new BadgeInfo(badgePojo.getBadgePath(),
                                    badgePojo.getCount(), BadgeStyle.fromString(badgePojo
                                            .getStyle()));

                            badgeInfoList.add(badgeInfo);
                        }

                    }
                    // An op other than modify, add or delete is ignored. For a recognized op, even
                    // an empty list is passed to BadgeManager.
                    if ("modify".equals(op)) {
                        BadgeManager.getInstance(context).upateRemoteBadgeInfo(badgeInfoList);
                    } else if ("add".equals(op)) {
                        BadgeManager.getInstance(context).insertRemoteBadgeInfo(badgeInfoList);
                    } else if ("delete".equals(op)) {
                        BadgeManager.getInstance(context).deleteRemoteBadgeInfo(badgeInfoList);
                    }
                }
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {
        if (PatchProxy.proxy(new Object[]{syncCommand}, this, changeQuickRedirect, false, "onReceiveCommand(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand)", new Class[]{SyncCommand.class}, Void.TYPE).isSupported) {
            return;
        }
        // No badge data is taken from commands; the command is only logged and then acknowledged
        // by its userId, biz and id.
        LoggerFactory.getTraceLogger().debug(TAG, "onReceiveCommand:" + syncCommand.commandData);
        if (longLinkSyncService != null) {
            longLinkSyncService.reportCommandHandled(syncCommand.userId, syncCommand.biz,
                syncCommand.id);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void onReceiveMessage(final SyncMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, "onReceiveMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage)", new Class[]{SyncMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Filtering here means the background task can dereference message.userId without a null
        // check.
        if (message == null || TextUtils.isEmpty(message.userId)) {
            return;
        }

        LoggerFactory.getTraceLogger().debug(TAG, "start processBadgeMsg");
        MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext();
        TaskScheduleService scheduleService = (TaskScheduleService) microAppContext
            .findServiceByInterface(TaskScheduleService.class.getName());
        // Parsing and BadgeManager updates run later on the URGENT executor. The synchronized lock
        // on this method covers only the scheduling, not the task itself.
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The log shows the message's user next to the stored user, which explains any
                // skipped message below.
                LoggerFactory.getTraceLogger().debug(TAG,
                    message.userId + "@" + userId + ",biz:" + message.biz + ",onReceiveCommand:"
                            + message.msgData);

                // A message whose userId differs from the stored one, including when none has been
                // stored yet, is neither processed nor reported as received.
                if (message.userId.equals(userId)) {
                    try {
                        processBadgeMsg(message.msgData);
                    } catch (JSONException e) {
                        LoggerFactory.getTraceLogger().warn(TAG, e);
                    }
                    // Receipt is reported even when parsing threw partway, so a malformed payload
                    // is still acknowledged after its failure is logged.
                    if (longLinkSyncService != null) {
                        // report msg
                        longLinkSyncService.reportMsgReceived(message.userId, message.biz,
                            message.id);
                    }
                }
            }
        });

    }

    /**
     * register
     */
    public void register() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "register()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "register");
        // Without a sync service, registration does nothing and no biz type is subscribed.
        if (longLinkSyncService != null) {
            longLinkSyncService.registerBizCallback(BIZ_TYPE_TEMPORARY, this);
            longLinkSyncService.registerBizCallback(BIZ_TYPE_PERSISTENT, this);
            longLinkSyncService.registerBizCallback(BIZ_TYPE_PERSISTENT_ALLUSER, this);
        }
    }

    /**
     * @param userId
     */
    public synchronized void updateUserId(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, "updateUserId(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty ids are ignored, so the previous user stays current; nothing in this class
        // clears userId.
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
        }
    }

}
