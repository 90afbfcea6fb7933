/*
 * Receives long-link sync callbacks and forwards messages to the data engine. Commands are only
 * acknowledged to the long-link service as received and handled. A message is kept only when its
 * userId matches the logged-in user; it is then reported as received and posted to dataEngine as a
 * SyncMessageTask. parseSyncMessageData pulls the pl string out of each object in a JSON array
 * payload.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.sync;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.androidannotations.UserInfoUtil;
import com.alipay.mobile.fortunealertsdk.dmanager.engine.AlertDataEngineManager;
import com.alipay.mobile.fortunealertsdk.dmanager.engine.SyncEventDispatcher;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步消息管理类
 */
public final class SyncManager implements ISyncCallback {

    /**
     * 长链服务，用于统计机制
     */
    public LongLinkSyncService longLinkSyncService;
    /**
     * 同步消息处理器
     */
    public SyncProcessable syncProcessor;
    /**
     * 同步命令处理器
     */
    public DefaultSyncProcessor syncCommandHandler = new DefaultSyncProcessor();
    /**
     * json patch同步消息处理器
     */
    public JsonPatchSyncProcessor jsonPatchProcessor = new JsonPatchSyncProcessor();
    /**
     * 数据处理引擎的线程
     */
    public SyncEventDispatcher dataEngine;
    /**
     * 数据处理引擎
     */
    public AlertDataEngineManager alertEngine;
    /**
     * 本地模板中的楼层数据
     */
    public List<String> cells;

    /**
     * 初始化长链服务
     */
    public final LongLinkSyncService getLongLinkSyncService() {
        // The service is looked up lazily and cached; if the lookup returns null, the next call
        // tries again.
        if (longLinkSyncService == null) {
            longLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(LongLinkSyncService.class.getName());
        }
        return longLinkSyncService;
    }

    @Override
    public final void onReceiveCommand(SyncCommand command) {
        AlertLogger.debug("SyncManager", "onReceiveCommand");
        if (getLongLinkSyncService() != null) {
            // The command is acknowledged as received and then as handled, without its content
            // being read here.
            longLinkSyncService.reportCmdReceived(command.userId, command.biz, command.id);
            longLinkSyncService.reportCommandHandled(command.userId, command.biz, command.id);
        }
    }

    @Override
    public final void onReceiveMessage(SyncMessage syncMessage) {
        AlertLogger.debug("SyncManager", "onReceiveMessage");
        // These checks run first so that a message with no user, or one for another user, is
        // dropped before any receipt is reported.
        if (syncMessage == null) {
            AlertLogger.info("SyncManager", "handleMessage syncMessage null");
            return;
        }
        if (TextUtils.isEmpty(syncMessage.userId)) {
            AlertLogger.info("SyncManager", "handleMessage syncMessage.userId null");
            return;
        }
        String currentUserId = UserInfoUtil.getUserId();
        if (!syncMessage.userId.equals(currentUserId)) {
            AlertLogger.debug("SyncManager", "sync userid is not current userid");
            return;
        }
        // 长链统计
        if (getLongLinkSyncService() != null) {
            // The receipt is reported before the task is posted; if dataEngine is null the message
            // is reported as received but never handled.
            longLinkSyncService.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
        }
        AlertLogger.debug("SyncManager", "start handle syncMessage");
        if (this.dataEngine != null) {
            // Handling moves to the engine's thread through a task that holds this manager and the
            // message.
            this.dataEngine.post(new SyncMessageTask(this, syncMessage));
        }
    }

    /**
     * 从同步消息中获取同步命令列表
     */
    static List<String> parseSyncMessageData(String jsonArrayTxt) {
        // Returns the pl values, or null when the text does not parse, the array is empty, or its
        // first element is null. For [{"pl":"a"},{"x":1},"s"] the result is [a]: the object
        // without pl and the non-object are skipped, and a pl key holding null adds null.
        JSONArray jsonArray = null;
        try {
            jsonArray = JSON.parseArray(jsonArrayTxt);
        } catch (Exception exception) {
            AlertLogger.warn("SyncManager", "getSyncMessageData,parse msgData, exception", exception);
            AlertLogger.reportMonitor("BIZ_FORTUNE_ALERT_SDK", "SYNC_PARSE_ERROR");
        }
        // Only the first element is tested for null, so [null, {"pl":"a"}] returns null while
        // [{"pl":"a"}, null] returns [a].
        if (jsonArray != null && !jsonArray.isEmpty() && jsonArray.get(0) != null) {
            List<String> alertPls = new ArrayList<>();
            for (Object item : jsonArray) {
                if (item instanceof JSONObject) {
                    JSONObject itemObject = (JSONObject) item;
                    if (!itemObject.containsKey("pl")) {
                        continue;
                    }
                    String pl = itemObject.getString("pl");
                    alertPls.add(pl);
                }
            }
            return alertPls;
        } else {
            AlertLogger.warn("SyncManager", "getSyncMessageData,jsonArray form msgData is empty");
            return null;
        }
    }

}
