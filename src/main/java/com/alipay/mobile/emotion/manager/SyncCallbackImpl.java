/*
 * Receives long-link sync pushes for the "UCHAT-EMOTION" and "UCHAT-CRN" business codes and
 * acknowledges them through SyncServiceHelper. Messages are handled on a NORMAL
 * TaskScheduleService executor. An emotion message with data flags the custom emotion data manager
 * to sync again, and a CRN message can set a "store_new" flag in storage; the message is then
 * reported as received. Commands are handled on the calling thread by reporting receipt, updating
 * the sync key and reporting them handled, in that order.
 */
package com.alipay.mobile.emotion.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.emotion.util.StorageHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.concurrent.Executor;

public class SyncCallbackImpl implements ISyncCallback {
    /**
     * The message body is only logged, not parsed. Non-empty data sets getSyncCmd to true and
     * syncCusemotionEnd to false; empty data leaves both flags unchanged.
     */
    private void handleCustomEmotion(SyncMessage syncMessage) {
        LoggerFactory.getTraceLogger().info("EMOTION_LOG", "handle sync message :" + syncMessage.msgData);
        if (!StringUtils.isEmpty(syncMessage.msgData)) {
            CustomEmotionDataManager.setGetSyncCmd(true);
            CustomEmotionDataManager.setSyncCusemotionEnd(false);
        }
    }

    /**
     * msgData is a JSON array whose elements hold a "pl" string that is parsed again as JSON. For
     * example {"pl":"{\"type\":1,\"data\":\"new\"}"} stores "true" under "store_new"; other types
     * or data values are ignored. A parse error is thrown out to run's catch, which then skips
     * reportMsgReceived.
     */
    private void handleNewFlag(SyncMessage msg) {
        JSONArray jsonArray = JSON.parseArray(msg.msgData);
        for (Object json : jsonArray) {
            JSONObject jsonObject = (JSONObject) json;
            JSONObject pom = JSON.parseObject(jsonObject.getString("pl"));
            if (pom.containsKey("type")) {
                int type = pom.getIntValue("type");
                if (1 == type) {
                    if (pom.containsKey("data")) {
                        String data = pom.getString("data");

                        if ("new".equals(data)) {
                            StorageHelper.setString("store_new", "true");
                        }
                    }

                }
            }
        }
    }

    private void reportCmdHandled(String userId, String biz, String cmdId) {
        SyncServiceHelper.getInstance().reportCmdHandled(userId, biz, cmdId);
    }

    private void reportCmdReceived(String userId, String biz,
            String cmdId) {
        SyncServiceHelper.getInstance().reportCmdReceived(userId, biz, cmdId);
    }

    private void reportMsgReceived(String userId, String biz,
            String msgId) {
        SyncServiceHelper.getInstance().reportMsgReceived(userId, biz, msgId);
    }

    private void updateBizSyncKey(String userId, String biz, String syncKey) {
        SyncServiceHelper.getInstance().updateBizSyncKey(userId, biz,
                syncKey);
    }

    /**
     * Acknowledges the command without looking at its content; the fixed sync key is passed on as
     * given.
     */
    @Override public void onReceiveCommand(SyncCommand syncCommand) {
        reportCmdReceived(syncCommand.userId, syncCommand.biz,
                syncCommand.id);
        updateBizSyncKey(syncCommand.userId, syncCommand.biz,
                "141164212041000099");
        reportCmdHandled(syncCommand.userId, syncCommand.biz,
                syncCommand.id);
    }

    /**
     * Returns at once; the handling and acknowledgement run later on the executor thread.
     */
    @Override public void onReceiveMessage(final SyncMessage syncMessage) {

        TaskScheduleService taskScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        Executor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        executor.execute(new Runnable() {
            @Override public void run() {
                try{
                    if (syncMessage != null) {

                        if("UCHAT-EMOTION".equals(syncMessage.biz)){
                            handleCustomEmotion(syncMessage);
                        }else if("UCHAT-CRN".equals(syncMessage.biz)){
                            handleNewFlag(syncMessage);
                        }
                        // Reached only after the matching handler returns normally; any other biz
                        // code is still reported as received.
                        reportMsgReceived(syncMessage.userId,
                            syncMessage.biz, syncMessage.id);
                    }

                }catch (Exception e){
                    LoggerFactory.getTraceLogger().error("EmotionSyc", e);
                }

            }
        });

    }
}
