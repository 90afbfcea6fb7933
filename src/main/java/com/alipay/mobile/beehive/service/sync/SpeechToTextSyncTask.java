/*
 * Routes speech-to-text results arriving as a sync message to the callbacks waiting for them. run
 * parses the message body as a JSON array and reports the message as received. For each entry it
 * looks up, by uuid, a listener held by the transform service that SyncCallbackImpl caches in a
 * shared static field. It passes a result to that listener's onSuccess or onFail. A final or
 * failed result also unregisters the listener.
 */
package com.alipay.mobile.beehive.service.sync;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.service.BeehiveTransformService;
import com.alipay.mobile.beehive.service.bean.SpeechToTextCallBack;
import com.alipay.mobile.beehive.service.bean.SpeedToTextRpcResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

/**
 * Runnable, so the parsing and callback work can run wherever the sync callback submits it, with
 * all failures ending in the catch below.
 */
final class SpeechToTextSyncTask implements Runnable {
    final SyncCallbackImpl syncCallback;
    final SyncMessage syncMessage;

    SpeechToTextSyncTask(SyncCallbackImpl syncCallbackImpl, SyncMessage message) {
        this.syncCallback = syncCallbackImpl;
        this.syncMessage = message;
    }

    @Override
    public final void run() {
        try {
            // Parsing comes before the receipt report, so a body that is not a JSON array throws
            // here and the message is never reported as received.
            JSONArray messages = JSON.parseArray(this.syncMessage.msgData);
            this.syncCallback.reportMsgReceived(this.syncMessage.userId, this.syncMessage.biz, this.syncMessage.id);
            for (Object item : messages) {
                JSONObject message = (JSONObject) item;
                // Each entry carries its speech-to-text result as a JSON string under "pl"
                JSONObject payload = JSON.parseObject(message.getString("pl"));
                // A return here ends the whole batch, not just this entry, so entries after one
                // without a uuid are never delivered.
                if (!payload.containsKey("uuid")) {
                    LoggerFactory.getTraceLogger().warn("beehive", "sync uuid is null");
                    return;
                }
                String uuid = payload.getString("uuid");
                // The service is looked up once and kept in SyncCallbackImpl's static field, so
                // later tasks reuse the same instance.
                if (SyncCallbackImpl.mBeehiveTransformService == null) {
                    SyncCallbackImpl.mBeehiveTransformService = (BeehiveTransformService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext()
                            .findServiceByInterface(BeehiveTransformService.class.getName());
                }
                SpeechToTextCallBack speechToTextListener = SyncCallbackImpl.mBeehiveTransformService.getSpeechToTextListener(uuid);
                if (speechToTextListener == null) {
                    LoggerFactory.getTraceLogger()
                            .warn("beehive", "sync getSpeechToTextListener is null; uuid=" + uuid);
                    return;
                }
                // Only the exact string "200" counts as success; any other value, or no status at
                // all, takes the failure path below.
                if (payload.containsKey("status") && "200".equals(payload.getString("status"))) {
                    SpeedToTextRpcResult result = new SpeedToTextRpcResult();
                    result.success = true;
                    result.resultCode = 200;
                    result.result = payload.getString("result");
                    result.timestamp = payload.getString("timestamp");
                    result.isFinished = false;
                    // "1" marks the last partial result: the listener is unregistered before
                    // onSuccess, which still reaches it through the local reference. Any other
                    // value restarts the timeout check from the current time, because more results
                    // are expected.
                    if ("1".equals(payload.getString("isFinished"))) {
                        result.isFinished = true;
                        SyncCallbackImpl.mBeehiveTransformService.unregisterSpeechToTextListener(uuid);
                    } else {
                        SyncCallbackImpl.mBeehiveTransformService.checkSTTTimeout(System.currentTimeMillis(), uuid);
                    }
                    speechToTextListener.onSuccess(result);
                    continue;
                }
                SpeedToTextRpcResult result = new SpeedToTextRpcResult();
                result.success = false;
                // A status that is missing or not an integer makes Integer.valueOf throw
                // NumberFormatException, which the catch below logs, skipping onFail and the
                // remaining entries.
                result.resultCode = Integer.valueOf(payload.getString("status"));
                speechToTextListener.onFail(result);
                SyncCallbackImpl.mBeehiveTransformService.unregisterSpeechToTextListener(uuid);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("beehive", e);
        }
    }
}
