/*
 * Handles long-link sync messages whose biz is CMDSDK-NOTIFY or CMDSDK-USER by running the command
 * payloads they carry. onReceiveMessage hands each message to a new thread. There, the runnable
 * from getRunnable reports receipt through LongLinkSyncService and then passes the JSON to
 * handleSyncMsg. handleSyncMsg parses a JSON array of MessageData, parses each item's pl into
 * PLData and sends items of type "cmd" to doTypeCmd. doTypeCmd schedules a reflective call to
 * CmdUtils.processCmd with the item's data. Failures are logged and recorded as footprint monitor
 * entries instead of being thrown.
 */
package com.alipay.mobile.base.config;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.model.MessageData;
import com.alipay.mobile.base.config.model.PLData;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 用户指令  处理同步数据回调接口
 * 
 */
public class CmdConfigSyncCallback implements ISyncCallback {

    private static final String TAG = "CmdConfigSyncCallback";
    private static final String TYPE_CMD = "cmd";

    public static final String CMDSDK_NOTIFY = "CMDSDK-NOTIFY";
    public static final String CMDSDK_USER = "CMDSDK-USER";

    /**
     * Looked up the first time a message is processed and then reused; it is written from the
     * per-message worker threads.
     */
    private LongLinkSyncService syncService;

    private void dispatchPLData(PLData plData) {
        // Only type "cmd" is acted on; items of any other type are dropped without a log.
        if (plData != null && TYPE_CMD.equals(plData.type)) {
            doTypeCmd(plData);
        }
    }

    private void doTypeCmd(final PLData plData) {
        LoggerFactory.getTraceLogger().info("Cmd", "doTypeCmd");
        final MicroApplicationContext microContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // The command runs through the framework's task scheduler with zero delay, not on the sync
        // worker thread.
        TaskScheduleService scheduleService = (TaskScheduleService) microContext.findServiceByInterface(TaskScheduleService.class.getName());

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().error("Cmd", "trig CMD now.");
                try {
                    // Reflection resolves CmdUtils at run time, so this class needs no
                    // compile-time reference to it; a missing class or method ends in the catch
                    // and is only logged.
                    Class<?> cls = Class.forName("com.alipay.android.phone.mobilesdk.cmd.CmdUtils");
                    Method method = cls.getMethod("processCmd", Context.class, String.class);
                    // The receiver is null because processCmd is static; it gets the application
                    // context and the payload's data string as is.
                    method.invoke(null, microContext.getApplicationContext(), plData.data);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("Cmd", Log.getStackTraceString(e));
                }
            }
        };

        scheduleService.schedule(runnable, "start_cmd_from_sync", 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Commands are ignored; only messages are handled.
     */
    @Override
    public void onReceiveCommand(SyncCommand cmd) {
    }

    private void footPrint(String des) {
        Performance performance = new Performance();
        performance.setParam1(des);
        // Each footprint carries one description string in param1 under the footprint monitor
        // point.
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_FOOTPRINT, performance);
    }

    @Override
    public void onReceiveMessage(final SyncMessage message) {
        try {
            long nowTime = System.currentTimeMillis();
            LoggerFactory.getTraceLogger().info(TAG,"onReceiveMessage  , time = " + nowTime  + " , message = " + message.msgData );
            footPrint(("onReceiveMessage  , time = " + nowTime  + " , message = " + message.msgData ));
            Runnable runnable = getRunnable(message);
            new Thread(runnable).start();
        } catch (Throwable e) {
            // Throwable is caught, so a failure here, such as a null message, is recorded and
            // never thrown back to the sync service.
            footPrint("onReceiveMessage Exception = " + e.getMessage());
        }

    }

    @NonNull
    private Runnable getRunnable(final SyncMessage message) {
        return new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().info(TAG,"execute run time = " + System.currentTimeMillis()  + "   message.msgData = " + message.msgData );
                // Receipt is reported before the biz check, so messages with any biz value are
                // acknowledged, even those that are not handled.
                if (syncService == null) {
                    MicroApplicationContext apiContext = AlipayApplication.getInstance().getMicroApplicationContext();
                    syncService = (LongLinkSyncService) apiContext.findServiceByInterface(LongLinkSyncService.class.getName());
                }
                if (syncService == null){
                    footPrint("syncService == null  can not reportMsgReceived");
                    LoggerFactory.getTraceLogger().info(TAG,"syncService == null can not reportMsgReceived");
                }else{
                    syncService.reportMsgReceived(message) ;
                }
                if (CMDSDK_NOTIFY.equals(message.biz) || CMDSDK_USER.equals(message.biz)) {
                    handleSyncMsg(message.msgData);
                }
            }
        };
    }

    private boolean handleSyncMsg(String msgData) {
        boolean result = false;
        // Null or empty data returns false without parsing.
        if (TextUtils.isEmpty(msgData)) {
            return result;
        }
        try {
            List<MessageData> messageDadaList = JSON.parseArray(msgData, MessageData.class);
            for (MessageData messageData : messageDadaList) {
                // Items without a pl payload are skipped silently.
                if (messageData == null || messageData.pl == null) {
                    continue;
                }
                // This inner catch limits a malformed item to itself, so later items in the array
                // still run.
                try {
                PLData plData = JSON.parseObject(messageData.pl, PLData.class);
                if (plData == null || TextUtils.isEmpty(plData.type)) {
                    footPrint("plData == null || TextUtils.isEmpty(plData.type)");
                    continue;
                }
                dispatchPLData(plData);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                    footPrint("dispatchPLData Exception " + e.getMessage());
                }
            }
            // true means the outer array parsed; single items may still have been skipped or may
            // have failed.
            result = true;
        } catch (Exception e) {
            // Only a failure of the outer parse or loop leads here; it returns false and logs the
            // whole JSON.
            footPrint("dispatchPLData Exception e = " + e.getMessage());
            LoggerFactory.getTraceLogger().info(TAG, "error :" + e.getMessage() + "   handleConfigData Exception json = " + msgData);
        }
        return result;
    }

}
