package com.alipay.mobile.fortunealertsdk.dmanager.sync;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;
import com.alipay.mobile.fortunealertsdk.dmanager.util.AlertLogger;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles one sync message on the engine's thread: its payloads ("pl" of each item of msgData)
 * go, as JSON objects, to the card command handler, the JSON patch handler and the host's own
 * processor, each taking the payloads it knows (a sync refresh, scene -2).
 */
final class SyncMessageTask implements Runnable {
    final SyncManager syncManager;
    final SyncMessage syncMessage;

    SyncMessageTask(SyncManager syncManager, SyncMessage syncMessage) {
        this.syncManager = syncManager;
        this.syncMessage = syncMessage;
    }

    @Override
    public void run() {
        List<String> payloads = SyncManager.parseSyncMessageData(syncMessage.msgData);
        if (payloads == null || payloads.isEmpty()) {
            AlertLogger.info("SyncManager", "handleMessage, no payload");
            return;
        }
        List<JSONObject> syncModels = new ArrayList<JSONObject>();
        for (String payload : payloads) {
            try {
                JSONObject model = JSON.parseObject(payload);
                if (model != null) {
                    syncModels.add(model);
                }
            } catch (Exception e) {
                AlertLogger.warn("SyncManager", "handleMessage, parse pl, exception", e);
            }
        }
        AlertRequestContext context = new AlertRequestContext();
        if (syncManager.alertEngine != null) {
            context.templateName = syncManager.alertEngine.tag;
        }
        context.refreshScene = -2;
        syncManager.syncCommandHandler.processSync(context, syncModels);
        syncManager.jsonPatchProcessor.processSync(context, syncModels);
        if (syncManager.syncProcessor != null) {
            syncManager.syncProcessor.processSync(context, syncModels);
        }
    }
}
