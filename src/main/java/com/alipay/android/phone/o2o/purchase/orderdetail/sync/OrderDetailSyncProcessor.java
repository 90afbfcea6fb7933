/*
 * Receives long-link sync messages for the "MBUYER-GOODSPURCHASE" topic and turns each one into an
 * OrderResultMessage posted through RouteManager. A lazily created singleton registers and
 * unregisters itself as the callback with the shared O2oSyncProcessor on a NORMAL executor.
 * onReceiveMessage hands each message to an IO executor, where handleMessage parses the payload.
 * Register and unregister both return before their work runs, so registration must be requested
 * before any messages are expected.
 */
package com.alipay.android.phone.o2o.purchase.orderdetail.sync;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.sync.O2oSyncCallback;
import com.alipay.android.phone.o2o.o2ocommon.sync.O2oSyncProcessor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderdetail.message.OrderResultMessage;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class OrderDetailSyncProcessor extends O2oSyncCallback{

    /**
     * Shared sync processor, captured once in the constructor and used only for registering and
     * unregistering the topic.
     */
    private O2oSyncProcessor syncProcessor;

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile OrderDetailSyncProcessor instance = null;

    private OrderDetailSyncProcessor(){
        syncProcessor = O2oSyncProcessor.getInstance();
    }

    public static OrderDetailSyncProcessor getInstance(){
        // The unlocked check skips synchronization once the instance exists. The re-check inside
        // the lock stops two racing threads from both constructing one.
        if(instance == null){
            synchronized (OrderDetailSyncProcessor.class){
                if(instance == null){
                    instance = new OrderDetailSyncProcessor();
                }
            }
        }

        return instance;
    }

    /**
     * If TaskScheduleService cannot be found, nothing is registered and no error is reported. The
     * topic key must match the one handleMessage filters on.
     */
    public void asyncRegisterSyncProcessor() {
        TaskScheduleService taskScheduleService = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        if (taskScheduleService != null) {
            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                @Override
                public void run() {
                    OrderDetailSyncProcessor.getInstance().syncProcessor.registerSync("MBUYER-GOODSPURCHASE", OrderDetailSyncProcessor.getInstance());
                    O2OLog.getInstance().debug("OrderDetailSyncProcessor", "SyncMessage register MBUYER-GOODSPURCHASE");
                }
            });
        }
    }

    /**
     * Uses the same topic key as registration. Like registration, it silently does nothing when
     * TaskScheduleService is absent.
     */
    public void asyncUnregisterSyncProcessor() {
        TaskScheduleService taskScheduleService = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        if (taskScheduleService != null) {
            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                @Override
                public void run() {
                    OrderDetailSyncProcessor.getInstance().syncProcessor.unregisterSync("MBUYER-GOODSPURCHASE");
                    O2OLog.getInstance().debug("OrderDetailSyncProcessor", "SyncMessage unregister MBUYER-GOODSPURCHASE");
                }
            });
        }
    }

    /**
     * Expects msgData to be a JSON array whose first element holds a "pl" string, which itself is
     * a JSON object; only bizOrderId is read from it. Example: a first element whose pl holds an
     * object with bizOrderId "123" posts an OrderResultMessage carrying "123".
     */
    public void handleMessage(SyncMessage syncmessage){
        try {
            String biz = syncmessage.biz;
            O2OLog.getInstance().debug("OrderDetailSyncProcessor", "SyncMessage message" + biz);
            // Messages for any other biz are dropped after the debug log.
            if ("MBUYER-GOODSPURCHASE".equals(biz)) {
                JSONArray dataArray = JSONArray.parseArray(syncmessage.msgData);

                if (dataArray == null || dataArray.size() == 0) {
                    O2OLog.getInstance().debug("OrderDetailSyncProcessor", "SyncMessage message is null");
                    return;
                }
                // Only the first array element is read; any later elements are ignored.
                String pl = dataArray.getJSONObject(0).getString("pl");
                if (TextUtils.isEmpty(pl)) {
                    O2OLog.getInstance().debug("OrderDetailSyncProcessor", "SyncMessage message pl is null");
                    return;
                }
                JSONObject msg = JSON.parseObject(pl);

                if (msg == null) {
                    O2OLog.getInstance().debug("OrderDetailSyncProcessor", "SyncMessage message pl parse error");
                    return;
                }

                OrderResultMessage orderResultMessage = new OrderResultMessage();
                // If the key is absent, bizOrderId is null and the message is still posted.
                orderResultMessage.bizOrderId = msg.getString("bizOrderId");
                RouteManager.getInstance().post(orderResultMessage);
            }
        }catch (Exception e){
            O2OLog.getInstance().debug("OrderDetailSyncProcessor", "SyncMessage error" + e);
        }
    }

    @Override
    public void onReceiveMessage(final SyncMessage syncmessage) {
        // A null message is logged and dropped before any executor is acquired.
        if (syncmessage == null) {
            O2OLog.getInstance().debug("OrderDetailSyncProcessor", "onReceiveMessage return");
            return;
        }

        // Parsing runs on the IO executor rather than on the thread that delivered the message.
        TaskScheduleService scheduler = AlipayUtils.findServiceByInterface(TaskScheduleService.class);
        scheduler.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                handleMessage(syncmessage);
            }
        });
    }
}
