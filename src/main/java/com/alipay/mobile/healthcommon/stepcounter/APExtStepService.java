/*
 * Runs the step-counting service. onCreate sets daily alarms, a shutdown receiver and account
 * sync, and onStartCommand re-registers the step counter sensor before acting on the intent's cmd
 * extra. Most work is posted to APExtStepManager's shared handler thread, so commands and the
 * flush queued by onDestroy run one at a time in arrival order; only mock is handled inside
 * onStartCommand itself. Other code starts the service through sendCommand, which sends
 * context.startService through AliAspectCenter. startReason records the first start source after
 * each reset, and it is reset in onCreate and at the end of the destroy task.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.healthcommon.util.AlarmManagerUtils;
import com.alipay.android.phone.businesscommon.healthcommon.util.JsonUtils;
import com.alipay.android.phone.businesscommon.healthcommon.util.StepSPProvider;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.accountsync.AccountHelper;
import com.alipay.mobile.healthcommon.log.ConfigModel;
import com.alipay.mobile.healthcommon.log.MdapLogger;
import com.alipay.mobile.healthcommon.log.WarningLogger;
import com.alipay.mobile.healthcommon.service.ShutdownReceiver;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class APExtStepService extends Service {
    static String startReason;
    /**
     * Built once in the static block and attached to a new join point on every sendCommand call.
     */
    private static final JoinPoint.StaticPart startServiceJoinPoint;
    private ShutdownReceiver shutdownReceiver;

    static {
        Factory factory = new Factory("APExtStepService.java", APExtStepService.class);
        startServiceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "startService", "android.content.Context", "android.content.Intent",
                "arg0", "", "android.content.ComponentName"), 212);
    }

    public static String getStartReason() {
        return startReason;
    }

    /**
     * Puts cmd and, when non-empty, uploadSource into the intent extras, then hands
     * AliAspectCenter an APExtStepService$AjcClosure1 whose run ends in startServiceAround. Any
     * Throwable is caught and logged as errorPrefix plus its message, so a refused start never
     * reaches the caller.
     */
    public static void sendCommand(Context context, String cmd, String uploadSource, String errorPrefix) {
        Intent intent = new Intent(context, APExtStepService.class);
        Bundle bundle = new Bundle();
        bundle.putString("cmd", cmd);
        if(!TextUtils.isEmpty(uploadSource)) {
            bundle.putString("uploadSource", uploadSource);
        }

        intent.putExtras(bundle);

        try {
            JoinPoint joinPoint = Factory.makeJP(startServiceJoinPoint, null, context, intent);
            AliAspectCenter.aspectOf().doAspect((new APExtStepService$AjcClosure1(new Object[]{context, intent, joinPoint}).linkClosureAndJoinPoint(16)));
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PedoMeter", errorPrefix + t.getMessage());
        }

    }

    /**
     * Only the first reason is kept; later calls are ignored until startReason is set back to
     * null.
     */
    public static void setStartReason(String reason) {
        if(startReason == null) {
            startReason = reason;
        }

    }

    /**
     * Target of the aspect closure, where the real startService call is made.
     */
    static final ComponentName startServiceAround(Context context, Intent intent, JoinPoint joinPoint) {
        return context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Clears a reason left by an earlier instance in this process, so the first command after
        // creation sets it again.
        startReason = null;
        StepSPProvider.migrateOldPreferences(this);

        // Each setup step below has its own try, so one failure is logged and the remaining steps
        // still run.
        try {
            AlarmManagerUtils.setAlarmEveryDay(this);
            AlarmManagerUtils.setAlarmEveryDayWakeup(this);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "setAlarmEveryDay error", t);
        }

        try {
            this.shutdownReceiver = new ShutdownReceiver();
            // Kept in a field so onDestroy can unregister it; a failure to unregister there is
            // caught and logged.
            IntentFilter filter = new IntentFilter("android.intent.action.ACTION_SHUTDOWN");
            this.registerReceiver(this.shutdownReceiver, filter);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "registerReceiver ShutdownReceiver error", t);
        }

        try {
            AccountHelper.addSyncTask(this);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "register account sync", t);
        }

    }

    @Override
    public void onDestroy() {
        // Sensor unregistration and the final flush run on the shared handler thread after any
        // commands already queued there. The teardown below does not wait for them.
        APExtStepManager.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    APStepProcessor.getInstance(APExtStepService.this);
                    APStepProcessor.unregisterSensor();
                    APExtStepManager.getInstance(APExtStepService.this).flush();
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error("PedoMeter", "onDestroy error", t);
                }

                LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepService#onDestroy");
                LoggerFactory.getLogContext().flush("applog", false);
                LoggerFactory.getLogContext().flush(null, false);
                LoggerFactory.getLogContext().uploadAfterSync("pedometer");
                APExtStepService.startReason = null;
            }
        });
        // Runs at once on the calling thread; the posted task flushes the log again after its own
        // work.
        LoggerFactory.getLogContext().flush("applog", false);
        if(this.shutdownReceiver != null) {
            try {
                this.unregisterReceiver(this.shutdownReceiver);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("PedoMeter", t);
            }
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepService#onStartCommand " + android.os.Process.myPid() + " " + flags + " " + startId);

        try {
            Bundle extras = intent.getExtras();
            // mock passes stepsToAdd (default 0) to the processor as a sensor message. It does not
            // re-register the sensor or use the handler thread.
            if(extras != null && TextUtils.equals(extras.getString("cmd"), "mock")) {
                int stepsToAdd = extras.getInt("stepsToAdd", 0);
                APStepProcessor.getInstance(this);
                APStepProcessor.postSensorMessage(stepsToAdd);
            } else {
                // Every other command, including a start with no extras, first re-registers the
                // sensor on the handler thread and then dispatches on cmd.
                APExtStepManager.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            if(intent != null) {
                                Bundle commandExtras = intent.getExtras();
                                final Context context = APExtStepService.this;

                                // re-register the step counter sensor
                                APStepProcessor.getInstance(context);
                                APStepProcessor.unregisterSensor();
                                APStepProcessor processor = APStepProcessor.getInstance(context);
                                // Counts registration attempts across starts; the count is logged
                                // when a registration fails.
                                ++processor.registerAttempts;
                                SensorManagerAgent agent = APStepProcessor.agent;
                                agent.delegate = processor;
                                // "sensor" is Context.SENSOR_SERVICE and type 19 is
                                // Sensor.TYPE_STEP_COUNTER. agent.eventCount receives the result
                                // code: 1 registered, -1 the wrapped registration returned false,
                                // -2 no SensorManager, -3 no step counter sensor.
                                agent.sensorManager = (SensorManager) agent.context.getSystemService("sensor");
                                if(agent.sensorManager != null) {
                                    Sensor stepCounter = agent.sensorManager.getDefaultSensor(19);
                                    if(stepCounter != null) {
                                        // stepOffset is reloaded from the value stored under
                                        // totalStepKey before every registration.
                                        agent.stepOffset = MultiProcessSpUtils.getInt2(agent.context, agent.totalStepKey);
                                        // In debug mode the agent itself is registered as the
                                        // listener; otherwise the processor set as delegate is
                                        // registered. Both paths use rate 3,
                                        // SensorManager.SENSOR_DELAY_NORMAL, and go through
                                        // AliAspectCenter.
                                        if(agent.isDebugStepEnabled()) {
                                            LoggerFactory.getTraceLogger().info("PedoMeter", "SensorManagerAgent#registerSensorListener debug");
                                            SensorManager sensorManager = agent.sensorManager;
                                            JoinPoint joinPoint = Factory.makeJP(SensorManagerAgent.REGISTER_CALL_1, agent, sensorManager,
                                                    new Object[]{agent, stepCounter, Conversions.intObject(3)});
                                            AliAspectCenter center = AliAspectCenter.aspectOf();
                                            Object[] state = {agent, sensorManager, agent, stepCounter, Conversions.intObject(3), joinPoint};
                                            agent.eventCount = Conversions.booleanValue(center.doAspect(new RegisterListenerClosure(state)
                                                    .linkClosureAndJoinPoint(4112))) ? 1 : -1;
                                        } else {
                                            SensorManager sensorManager = agent.sensorManager;
                                            SensorEventListener listener = agent.delegate;
                                            JoinPoint joinPoint = Factory.makeJP(SensorManagerAgent.REGISTER_CALL_2, agent, sensorManager,
                                                    new Object[]{listener, stepCounter, Conversions.intObject(3)});
                                            AliAspectCenter center = AliAspectCenter.aspectOf();
                                            Object[] state = {agent, sensorManager, listener, stepCounter, Conversions.intObject(3), joinPoint};
                                            agent.eventCount = Conversions.booleanValue(center.doAspect(new RegisterListenerCompatClosure(state)
                                                    .linkClosureAndJoinPoint(4112))) ? 1 : -1;
                                        }
                                    } else {
                                        agent.eventCount = -3;
                                    }
                                } else {
                                    agent.eventCount = -2;
                                }

                                if(agent.eventCount != 1) {
                                    LoggerFactory.getTraceLogger().info("PedoMeter", "SensorManagerAgent#registerSensorListener failed,registerResultCode=" + agent.eventCount);
                                }

                                // A -1 result still gets the delayed check below, because a sensor
                                // was found even though registration failed.
                                int resultCode = agent.eventCount;
                                if(resultCode != 1) {
                                    LoggerFactory.getTraceLogger().info("PedoMeter", "APStepProcessor#registerSensor failed times=" + processor.registerAttempts);
                                }

                                // The 1500 ms check is scheduled only when a sensor exists and no
                                // sensor event has arrived yet. Each attempt creates its own
                                // Timer, which is cancelled once the check has run.
                                if(resultCode != -2 && resultCode != -3) {
                                    if(!processor.sensorReceived) {
                                        LoggerFactory.getTraceLogger().info("PedoMeter", "APStepProcessor#registerSensor send timer delay 1500ms");
                                        final Timer timer = new Timer();
                                        final TimerTask check = new SensorPermissionCheckTask(processor, resultCode);
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                try {
                                                    check.run();
                                                } finally {
                                                    // Cancelling in finally ends the Timer thread after
                                                    // this one run, even if the check throws.
                                                    timer.cancel();
                                                }
                                            }
                                        }, 1500L);
                                    } else {
                                        LoggerFactory.getTraceLogger().info("PedoMeter", "APStepProcessor#registerSensor hasPermissionTrue no need to send timer");
                                    }
                                }

                                // Without extras only the sensor is re-registered, and no start
                                // reason is recorded.
                                if(commandExtras != null) {
                                    String cmd = commandExtras.getString("cmd");
                                    if(TextUtils.equals(cmd, "upload")) {
                                        // upload and getSteps both use notifyUpload; the flag
                                        // chooses which command APMainStepService receives.
                                        APExtStepManager.getInstance(context).notifyUpload(false);
                                    } else if(TextUtils.equals(cmd, "clear")) {
                                        // clear drops buffered samples without flushing them. It
                                        // then stops the sensor and both daily alarms, removes the
                                        // sync account, clears the process-private preferences and
                                        // stops the service, whose onDestroy later flushes the now
                                        // empty buffer.
                                        APExtStepManager manager = APExtStepManager.getInstance(context);
                                        LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#clearStepInfo");
                                        if(manager.stepInfoList != null) {
                                            manager.stepInfoList.clear();
                                        }
                                        APStepProcessor.getInstance(context);
                                        APStepProcessor.unregisterSensor();
                                        AlarmManagerUtils.cancelEveryDay(APExtStepService.this);
                                        AlarmManagerUtils.cancelEveryDayWakeup(APExtStepService.this);
                                        AccountHelper.removeAccount(context);
                                        APProcessPrivateSP.clear(context);
                                        APExtStepService.this.stopSelf();
                                    } else if(TextUtils.equals(cmd, "getSteps")) {
                                        APExtStepManager.getInstance(context).notifyUpload(true);
                                    } else if(TextUtils.equals(cmd, "write_sp_after_upload")) {
                                        // The stored history is replaced by the single entry that
                                        // the main side reports as its last saved one. The rewrite
                                        // is skipped only when the stored list has exactly one
                                        // entry with the same time. For example, stored times 100
                                        // and 200 against a main entry at 200 are rewritten to
                                        // just the 200 entry. An empty or unparsed stored record
                                        // is left unchanged.
                                        APExtStepManager manager = APExtStepManager.getInstance(context);
                                        String lastInMainJson = commandExtras.getString("last_stepinfo_in_sp");
                                        APStepInfo lastInMain = JsonUtils.parseObject(lastInMainJson, APStepInfo.class);
                                        if(lastInMain == null) {
                                            LoggerFactory.getTraceLogger().warn("PedoMeter", "APExtStepManager#writeSpAfterUpload lastStepInfo in main == null");
                                        } else {
                                            LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#writeSpAfterUpload last one to be saved in main : " + lastInMainJson);
                                            boolean needRewrite = false;

                                            try {
                                                String record = MultiProcessSpUtils.getString5(manager.context, "stepRecord");
                                                LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#writeSpAfterUpload stepRecord in ext = " + record);
                                                if(!TextUtils.isEmpty(record)) {
                                                    List spList = JsonUtils.parseArray(record, APStepInfo.class);
                                                    if(spList != null && spList.size() > 0) {
                                                        APStepInfo lastInExt = (APStepInfo)spList.get(spList.size() - 1);
                                                        if(lastInExt.getTime() == lastInMain.getTime() && spList.size() <= 1) {
                                                            LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#writeSpAfterUpload lastStepInfo in Main & Ext same !!!");
                                                        } else {
                                                            needRewrite = true;
                                                            LoggerFactory.getTraceLogger().warn("PedoMeter", "APExtStepManager#writeSpAfterUpload not same ! " + JsonUtils.toJsonString(lastInMain) + JsonUtils.toJsonString(lastInExt));
                                                            new MdapLogger("writeSpAfterUpload").addExtParam("lastInMain", JsonUtils.toJsonString(lastInMain))
                                                                    .addExtParam("lastInExt", JsonUtils.toJsonString(lastInExt)).report();
                                                        }
                                                    } else {
                                                        LoggerFactory.getTraceLogger().warn("PedoMeter", "APExtStepManager#writeSpAfterUpload spStepList in ext == null");
                                                    }
                                                } else {
                                                    LoggerFactory.getTraceLogger().warn("PedoMeter", "APExtStepManager#writeSpAfterUpload record in ext == null");
                                                }
                                            } catch (Throwable t) {
                                                LoggerFactory.getTraceLogger().error("PedoMeter", t);
                                            }

                                            if(needRewrite) {
                                                JSONArray array = new JSONArray();
                                                array.add(JSONObject.toJSON(lastInMain));
                                                String json = array.toJSONString();
                                                boolean saved = MultiProcessSpUtils.putString(manager.context, "stepRecord", json);
                                                // A failed write is reported through WarningLogger
                                                // as well as logged below.
                                                if(!saved) {
                                                    (new WarningLogger(manager.context, "get_step_error", "1003")).commit();
                                                }

                                                LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#writeSpAfterUpload result isSpSaveLastSuccess in main : " + saved);
                                            }
                                        }
                                    } else if(TextUtils.equals(cmd, "device_shutdown_by_push")) {
                                        // The flush runs 500 ms later on the handler thread, after
                                        // the current task has finished.
                                        APExtStepManager.postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                APExtStepManager.getInstance(context).flush();
                                            }
                                        });
                                    }

                                    // source is reported with startId on every start, but
                                    // setStartReason keeps only the first reason since the last
                                    // reset. A missing source records process_launch_by_self.
                                    String source = commandExtras.getString("source");
                                    if(source != null) {
                                        new MdapLogger("extStepStart").addExtParam("source", source)
                                                .addExtParam("startId", Integer.valueOf(startId)).report();
                                        APExtStepService.setStartReason(source);
                                    } else {
                                        APExtStepService.setStartReason("process_launch_by_self");
                                    }
                                }

                                // Reached after every command, including clear, which has already
                                // called stopSelf.
                                ConfigModel.reloadAllConfigsInPushProc("time_to_trigger");
                                LoggerFactory.getLogContext().flush("applog", false);
                            }
                        } catch (Throwable t) {
                            LoggerFactory.getTraceLogger().error("PedoMeter", t);
                        }

                    }
                });
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "error", t);
        }

        // 2 is Service.START_NOT_STICKY, so the system does not recreate a killed service until a
        // new start command arrives. It is returned even when the command failed.
        return 2;
    }
}
