/*
 * Carries out one start command of APExtStepService. For each non-null intent it re-registers the
 * shared APStepProcessor on the step counter sensor and, while permission is unknown, schedules
 * PermissionCheckTask 1.5 s later. It then dispatches on the "cmd" extra: upload, clear, getSteps,
 * write_sp_after_upload or device_shutdown_by_push. It records the "source" extra as the start
 * reason and finally clears the "time_to_trigger" config and flushes the applog. Any throwable is
 * logged and kept from leaving run().
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.healthcommon.util.AlarmManagerUtils;
import com.alipay.android.phone.businesscommon.healthcommon.util.JsonUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.accountsync.AccountHelper;
import com.alipay.mobile.healthcommon.log.ConfigModel;
import com.alipay.mobile.healthcommon.log.MdapLogger;
import com.alipay.mobile.healthcommon.log.WarningLogger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

final class StartCommandHandler implements Runnable {
    final APExtStepService service;
    final Intent intent;
    /**
     * Used only as a field of the "extStepStart" log event.
     */
    final int startId;

    StartCommandHandler(APExtStepService service, Intent intent, int startId) {
        this.service = service;
        this.intent = intent;
        this.startId = startId;
    }

    @Override
    public final void run() {
        try {
            // A null intent makes the whole run a no-op, including the config clear and log flush
            // at the end.
            if (intent != null) {
            	// 从 intent 中获取 启动的参数
                Bundle bundle = intent.getExtras();
                
                // Unregistering first means each command starts from one fresh registration
                // instead of piling up listeners.
                APStepProcessor.getInstance(service).unregisterSensor();
                APStepProcessor processor = APStepProcessor.getInstance(service);
                // Counts every registration attempt, even when no sensor is found;
                // PermissionCheckTask acts only from the second attempt on.
                processor.registerCount++;
                // A null SensorManager leaves the sensor null, which skips registration and the
                // permission timer.
                processor.sensorManager = (SensorManager) processor.context.getSystemService(Context.SENSOR_SERVICE);
                Sensor sensor = null;
                if (processor.sensorManager != null) {
                	// 获取 计步传感器
                    sensor = processor.sensorManager.getDefaultSensor(19);
                }
                // Devices without a step counter get no listener and no permission check.
                if (sensor != null) {
                	// 监听 传感器的 步数
                    LoggerFactory.getTraceLogger().info("PedoMeter", "APStepProcessor#registerSensor");
                    // The processor itself receives the events; rate 3 is the platform's
                    // SENSOR_DELAY_NORMAL.
                    processor.sensorManager.registerListener(processor, sensor, 3);

                    // 还没有权限时， 1.5 秒后由 PermissionCheckTask 再检查一次
                    if (!processor.hasPermission) {
                        LoggerFactory.getTraceLogger().info("PedoMeter", "APStepProcessor#registerSensor send timer delay 1500ms");
                        // A new Timer per registration; its thread ends only through
                        // timer.cancel() in the wrapper below.
                        final Timer timer = new Timer();
                        final PermissionCheckTask task = new PermissionCheckTask(processor);
                        // The wrapper cancels the whole Timer in finally, even if the task throws;
                        // PermissionCheckTask cancels only itself.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    task.run();
                                } finally {
                                    timer.cancel();
                                }
                            }
                        }, 1500);
                    } else {
                        LoggerFactory.getTraceLogger().info("PedoMeter", "APStepProcessor#registerSensor hasPermissionTrue no need to send timer");
                    }
                }

                // Without extras no command runs and no start reason is recorded.
                if (bundle != null) {
                	// 获取 要执行的指令
                    String cmd = bundle.getString("cmd");
                    
                    // 上报步数
                    if (TextUtils.equals(cmd, "upload")) {
                        // Same call as "getSteps" below, differing only in the false flag.
                        APExtStepManager.getInstance(service).notifyUpload(false);
                    } else if (TextUtils.equals(cmd, "clear")) {
                    	// 清空步数、 取消闹钟、 移除同步账户、 清理 sp 后停止服务
                        APExtStepManager manager = APExtStepManager.getInstance(service);
                        LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#clearStepInfo");
                        // The list may be null, in which case there is nothing to clear.
                        if (manager.stepInfoList != null) {
                            manager.stepInfoList.clear();
                        }
                        // Stops the sensor registered a few lines above, since the service is
                        // about to stop.
                        APStepProcessor.getInstance(service).unregisterSensor();
                        AlarmManagerUtils.cancelFirstAlarm(service);
                        AlarmManagerUtils.cancelSecondAlarm(service);
                        // removeAccount
                        AccountHelper.removeAccount(service);

                        // clearHealthSp
                        APProcessPrivateSP.clearHealthSp(service);
                        // Stops the service last, after every piece of state has been removed.
                        service.stopSelf();
                    } else if (TextUtils.equals(cmd, "getSteps")) {
                        // Same as "upload" but with the true flag.
                        APExtStepManager.getInstance(service).notifyUpload(true);
                    } else if (TextUtils.equals(cmd, "write_sp_after_upload")) {
                        APExtStepManager manager = APExtStepManager.getInstance(service);
                        // JSON of the last step record as the sending process holds it; a null
                        // parse result goes to the warning branch at the bottom.
                        String stepInfoJson = bundle.getString("last_stepinfo_in_sp");
                        APStepInfo lastStepInfo = (APStepInfo) JsonUtils.parseObject(stepInfoJson, APStepInfo.class);
                        if (lastStepInfo != null) {
                            LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#writeSpAfterUpload last one to be saved in main : " + stepInfoJson);
                            // Starts as true, so an empty record, an empty list or a read error
                            // all leave the stored record untouched.
                            boolean sameWithExt = true;
                            try {
                                String spStepRecord = MultiProcessSpUtils.getString5(manager.context, "stepRecord");
                                LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#writeSpAfterUpload stepRecord in ext = " + spStepRecord);
                                if (!TextUtils.isEmpty(spStepRecord)) {
                                    List<APStepInfo> stepList = (List) JsonUtils.parseArray(spStepRecord, APStepInfo.class);
                                    if (stepList == null || stepList.size() <= 0) {
                                        LoggerFactory.getTraceLogger().warn("PedoMeter", "APExtStepManager#writeSpAfterUpload spStepList in ext == null");
                                    } else {
                                        APStepInfo lastStepInfo2;
                                        lastStepInfo2 = stepList.get(stepList.size() - 1);
                                        // Example: stored [A at t=100, B at t=200] with the
                                        // incoming record at t=200 differs because there are two
                                        // entries, while a stored [A at t=200] matches and is
                                        // kept.
                                        if (lastStepInfo2.getTime() != lastStepInfo.getTime() || stepList.size() > 1) {
                                            sameWithExt = false;
                                            LoggerFactory.getTraceLogger().warn("PedoMeter", "APExtStepManager#writeSpAfterUpload not same ! " + JsonUtils.toJson(lastStepInfo) + JsonUtils.toJson(lastStepInfo2));
                                            new MdapLogger("writeSpAfterUpload").add("lastInMain", JsonUtils.toJson(lastStepInfo))
                                                    .add("lastInExt", JsonUtils.toJson(lastStepInfo2)).commit();
                                        } else {
                                            LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#writeSpAfterUpload lastStepInfo in Main & Ext same !!!");
                                        }
                                    }
                                } else {
                                    LoggerFactory.getTraceLogger().warn("PedoMeter", "APExtStepManager#writeSpAfterUpload record in ext == null");
                                }
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error("PedoMeter", e);
                            }
                            if (!(sameWithExt)) {
                                // The stored record is replaced by a one-element array holding
                                // only the incoming record; any other entries are dropped.
                                JSONArray json = new JSONArray();
                                json.add(JSONObject.toJSON(lastStepInfo));
                                // 重写最后一条记录
                                boolean success = MultiProcessSpUtils.putString(manager.context, "stepRecord", json.toJSONString());
                                if (!success) {
                                    // A failed write is reported as warning code "1003".
                                    new WarningLogger(manager.context, "get_step_error", "1003").log();
                                }
                                LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#writeSpAfterUpload result isSpSaveLastSuccess in main : " + success);
                            }
                        } else {
                            LoggerFactory.getTraceLogger().warn("PedoMeter", "APExtStepManager#writeSpAfterUpload lastStepInfo in main == null");
                        }
                    } else if (TextUtils.equals(cmd, "device_shutdown_by_push")) {
                    	// 收到推送
                        APExtStepManager.execute(new DeviceShutdownHandler(this, service));
                    }
                    
                    // Runs for every command that came with extras, including "clear".
                    String startReason = bundle.getString("source");
                    if (startReason != null) {
                    	// mds 上报 进程被启动的原因
                        new MdapLogger("extStepStart").add("source", startReason).add("startId", Integer.valueOf(startId)).commit();
                        APExtStepService.setStartReason(startReason);
                    } else {
                        // A missing "source" is recorded as "process_launch_by_self".
                        APExtStepService.setStartReason("process_launch_by_self");
                    }
                }
                // Runs for every non-null intent, with or without extras.
                ConfigModel.clear("time_to_trigger");
                LoggerFactory.getLogContext().flush("applog", false);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", e);
        }
    }
}
