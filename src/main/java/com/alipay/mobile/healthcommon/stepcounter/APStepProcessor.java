package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.android.phone.businesscommon.healthcommon.util.JsonUtils;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.constants.PedoMeterConstants;
import com.alipay.mobile.healthcommon.log.ConfigModel;
import com.alipay.mobile.healthcommon.log.HealthcommonLogger;
import com.alipay.mobile.healthcommon.log.MdapLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Follows the step counter through SensorManagerAgent and records changed readings with
 * APExtStepManager. It also stores the first reading of each day under "firstStep".
 */
public class APStepProcessor implements SensorEventListener {
    private static volatile APStepProcessor instance;
    static SensorManagerAgent agent;
    private int lastSteps;
    private APStepInfo lastStepInfo;
    final Context appContext;
    boolean sensorReceived = false;
    /**
     * Stays true until the first in-range reading, when step_not_keep_reg is loaded into
     * stepNotKeepReg.
     */
    private boolean firstStepPending = true;
    private boolean stepNotKeepReg = false;
    /**
     * The first reading resets this to 0. SensorPermissionCheckTask reports missing permission only while
     * it is at least 2.
     */
    int registerAttempts = 0;

    private APStepProcessor(Context context) {
        this.appContext = context;
    }

    public static APStepProcessor getInstance(Context context) {
        if (instance == null) {
            synchronized (APStepProcessor.class) {
                if (instance == null) {
                    // Both singletons hold the application context, so no Activity is kept alive
                    // by them.
                    agent = new SensorManagerAgent(context.getApplicationContext());
                    instance = new APStepProcessor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void unregisterSensor() {
        try {
            SensorManagerAgent agent = APStepProcessor.agent;
            // registerState 1 marks a live registration; any other value means there is nothing to
            // undo. If getInstance never ran, agent is null and the exception is only logged.
            if (agent.sensorManager != null && agent.eventCount == 1) {
                if (agent.isDebugStepEnabled()) {
                    SensorManager sensorManager = agent.sensorManager;
                    JoinPoint joinPoint = Factory.makeJP(SensorManagerAgent.UNREGISTER_CALL_1, agent, sensorManager, agent);
                    AliAspectCenter.aspectOf().doAspect(new UnregisterListenerClosure(new Object[]{agent, sensorManager, agent, joinPoint}).linkClosureAndJoinPoint(4112));
                    // Dropped so that postSensorMessage builds a fresh handler on the main looper.
                    agent.handler = null;
                } else if (agent.delegate != null) {
                    SensorManager sensorManager = agent.sensorManager;
                    SensorEventListener listener = agent.delegate;
                    JoinPoint joinPoint = Factory.makeJP(SensorManagerAgent.UNREGISTER_CALL_2, agent, sensorManager, listener);
                    AliAspectCenter.aspectOf().doAspect(new UnregisterListenerCompatClosure(new Object[]{agent, sensorManager, listener, joinPoint}).linkClosureAndJoinPoint(4112));
                }
                agent.eventCount = 0;
                agent.sensorManager = null;
            }
            LoggerFactory.getTraceLogger().info("PedoMeter", "APStepProcessor#unregisterSensor");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", e);
        }
    }

    public static void postSensorMessage(int steps) {
        SensorManagerAgent agent = APStepProcessor.agent;
        // Messages are sent only in handler mode, while registered and with a callback set.
        // Otherwise the count is dropped without notice.
        if (agent.isDebugStepEnabled() && agent.eventCount == 1 && agent.delegate != null) {
            if (agent.handler == null) {
                agent.handler = new StepMessageHandler(agent, Looper.getMainLooper());
            }
            Message message = Message.obtain();
            // The step count travels in arg1; for example, 1234 steps gives arg1 = 1234.
            message.arg1 = steps;
            agent.handler.sendMessage(message);
        }
    }

    // stores the first step of the day unless one is already stored for today
    private void saveTodayFirstStep(Context context, int steps, long time, long timestamp) {
        // Writes only when no record from today exists, so a record left from an earlier day is
        // overwritten. The MDAP report is sent whether or not the write succeeded.
        if (getFirstStepToday(context) == null) {
            APStepInfo stepInfo = new APStepInfo("alipay", steps, time, timestamp);
            boolean success = MultiProcessSpUtils.putString(this.appContext, "firstStep", JsonUtils.toJSONString(stepInfo));
            if (success) {
                LoggerFactory.getTraceLogger()
                        .info("PedoMeter", "APStepProcessor#saveTodayFirstStep success time : " + time);
            } else {
                LoggerFactory.getTraceLogger()
                        .error("PedoMeter", "APStepProcessor#saveTodayFirstStep error time : " + time);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            new MdapLogger("saveTodayFirstStep").addExtParam("success", Boolean.valueOf(success)).addExtParam("step", Integer.valueOf(steps))
                    .addExtParam("time", Long.valueOf(time)).addExtParam("timeS", format.format(new Date(time))).report();
        }
    }

    public static APStepInfo getFirstStepToday(Context context) {
        APStepInfo stepInfo;
        String stepJson = MultiProcessSpUtils.getString5(context, "firstStep");
        if (stepJson != null) {
            stepInfo = JsonUtils.parseObject(stepJson, APStepInfo.class);
        } else {
            stepInfo = null;
        }
        // A stored record from any other day counts as absent.
        if (stepInfo != null && CommonUtils.isSameDay(stepInfo.getTime(), System.currentTimeMillis())) {
            return stepInfo;
        }
        return null;
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(final SensorEvent event) {
        try {
            if (event != null && event.sensor != null && event.timestamp != -1 && event.sensor.getType() == 19) {
                APExtStepManager.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        boolean isFirstStepToday = true;
                        // the first reading proves the step permission is granted
                        if (!APStepProcessor.this.sensorReceived) {
                            APStepProcessor.this.sensorReceived = true;
                            APStepProcessor.this.registerAttempts = 0;
                            // Outside the main process the permission command is not sent, but
                            // this first reading is still recorded.
                            if (PedoMeterConstants.isMainProcess()) {
                                APMainStepService.sendCommand(APStepProcessor.this.appContext, "has_permission", "onSensorChanged,msg=");
                                new MdapLogger("setPermission").withLoggerLevel(3).addExtParam("hasPermission", Boolean.valueOf(true)).report();
                            }
                        }
                        // Readings above ConfigModel.sensorAbsoluteSteps or below zero are logged
                        // as unreal and not recorded.
                        if (!(event.values[0] > ConfigModel.sensorAbsoluteSteps) && !(event.values[0] < 0.0F)) {
                            int steps = Float.valueOf(event.values[0]).intValue();
                            long currentTime = System.currentTimeMillis();
                            if (APStepProcessor.this.lastStepInfo != null) {
                                if (CommonUtils.isSameDay(APStepProcessor.this.lastStepInfo.getTime(), currentTime)) {
                                    isFirstStepToday = false;
                                }
                            } else {
                                // With nothing in memory, a stored step record for today also
                                // means this is not the first step. That record is re-saved as
                                // "firstStep", which writes only if the key lacks a record from
                                // today.
                                APStepInfo todayInfo = CommonUtils.getTodayStepInfo(APStepProcessor.this.appContext);
                                if (todayInfo != null) {
                                    LoggerFactory.getTraceLogger()
                                            .info("PedoMeter",
                                            "APStepProcessor#onSensorChanged isFirstStepToday == false SP exist already !");
                                    saveTodayFirstStep(APStepProcessor.this.appContext,
                                            todayInfo.getSteps(), todayInfo.getTime(), event.timestamp);
                                    isFirstStepToday = false;
                                }
                            }
                            if (steps != APStepProcessor.this.lastSteps) {
                                // A drop from a positive count to 0 is logged and skipped.
                                // lastSteps keeps its old value, so the next real reading is
                                // compared against it.
                                if (APStepProcessor.this.lastSteps > 0 && steps == 0) {
                                    LoggerFactory.getTraceLogger()
                                            .info("PedoMeter",
                                            "APStepProcessor#onSensorChanged lastSteps > 0 counter == 0 !!!");
                                } else {
                                    APStepProcessor.this.lastSteps = steps;
                                    APStepInfo stepInfo = new APStepInfo("alipay", steps, currentTime, event.timestamp);
                                    APStepProcessor.this.lastStepInfo = stepInfo;
                                    APExtStepManager.getInstance(APStepProcessor.this.appContext).addStepInfo(stepInfo);
                                }
                            } else if (isFirstStepToday) {
                                APStepInfo stepInfo = new APStepInfo("alipay", steps, currentTime, event.timestamp);
                                APExtStepManager.getInstance(APStepProcessor.this.appContext).addStepInfo(stepInfo);
                                APStepProcessor.this.lastStepInfo = stepInfo;
                            }
                            if (isFirstStepToday) {
                                LoggerFactory.getTraceLogger()
                                        .info("PedoMeter",
                                        "APStepProcessor#onSensorChanged isFirstStepToday == true in Memory");
                                saveTodayFirstStep(APStepProcessor.this.appContext, steps,
                                        currentTime, event.timestamp);
                                APExtStepManager.getInstance(APStepProcessor.this.appContext).flush();
                                HealthcommonLogger.logFirstStart(steps, currentTime, APExtStepService.getStartReason());
                            }
                            // the keep-registered switch is read only once
                            if (APStepProcessor.this.firstStepPending) {
                                APStepProcessor.this.firstStepPending = false;
                                APStepProcessor.this.stepNotKeepReg = MultiProcessSpUtils.getBoolean4(APStepProcessor.this.appContext,
                                        "step_not_keep_reg");
                            }
                            // When set, the sensor is unregistered after every in-range reading.
                            if (APStepProcessor.this.stepNotKeepReg) {
                                APStepProcessor.unregisterSensor();
                            }
                        } else {
                            LoggerFactory.getTraceLogger()
                                    .error("PedoMeter",
                                    "APStepProcessor onSensorChanged probably not a real value" + event.values[0]);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", e);
        }
    }
}
