package com.alipay.mobile.fortunealertsdk.dmanager.engine;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the engine's thread when a scene finishes with a refresh (a sync "update" command, or
 * finishByScene): fetches the named cards again with the scene's refresh type.
 */
final class FinishTask implements Runnable {
    final AlertDataEngineManager manager;
    final AlertRequestContext context;
    final int finishType;
    final String refreshType;
    final List<String> floors;

    FinishTask(AlertDataEngineManager manager, AlertRequestContext context, int finishType, String refreshType,
               List<String> floors) {
        this.manager = manager;
        this.context = context;
        this.finishType = finishType;
        this.refreshType = refreshType;
        this.floors = floors;
    }

    @Override
    public void run() {
        if (!manager.alive) {
            return;
        }
        AlertRequestContext fetchContext = context;
        if (fetchContext == null) {
            fetchContext = new AlertRequestContext();
            fetchContext.templateName = manager.tag;
            fetchContext.refreshScene = finishType;
        }
        fetchContext.refreshType = refreshType;
        fetchContext.originCardTypeIdList = floors == null ? null : new ArrayList<String>(floors);
        AlertDataEngineManager.executeFetchData(manager, fetchContext);
    }
}
