/*
 * Takes a one-off reading from the step counter sensor. start registers this singleton as the
 * listener, and the first step-counter event with a usable timestamp unregisters it and posts a
 * task that stores the reading as today's starting record when none exists yet. sensorManager,
 * registered and sourceType are shared between start and onSensorChanged, and both listener calls
 * run through the aspect center via the two closure classes.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.log.ConfigModel;
import com.alipay.mobile.healthcommon.log.HealthcommonLogger;
import com.alipay.mobile.healthcommon.log.MdapLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class APAlarmProcessor implements SensorEventListener {

    private static APAlarmProcessor instance = null;
    private final Context context;
    private SensorManager sensorManager;
    /**
     * Stops start from registering twice; set before registering and cleared in onSensorChanged
     * once an accepted event arrives.
     */
    private boolean registered = false;
    /**
     * Trigger label from start, sent with every report and with the first-start log.
     */
    private String sourceType;

    private APAlarmProcessor(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the singleton; contexts passed later are
     * ignored.
     */
    public static APAlarmProcessor getInstance(Context context) {
        if (instance == null) {
            synchronized (APAlarmProcessor.class) {
                if (instance == null) {
                    instance = new APAlarmProcessor(context);
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void start(String type) {
        if (!registered) {
            registered = true;
            if (sensorManager == null) {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            }
            sourceType = type;

            LoggerFactory.getTraceLogger().info("PedoMeter", "APAlarmProcessor register");
            if (sensorManager != null) {
                SensorManager manager = sensorManager;
                Sensor stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                // registerListener is routed through the aspect center
                JoinPoint point = Factory.makeJP(registerListenerPoint, this, manager,
                        new Object[]{this, stepCounter, Conversions.intObject(SensorManager.SENSOR_DELAY_NORMAL)});
                // The registerListener result is unboxed and not used further; the sensor is
                // sampled at the normal delay.
                Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(new APAlarmProcessor$AjcClosure1(new Object[]{
                        this, manager, this, stepCounter, Conversions.intObject(SensorManager.SENSOR_DELAY_NORMAL), point
                }).linkClosureAndJoinPoint(4112)));
            } else {
                LoggerFactory.getTraceLogger().info("PedoMeter", "mSensorManager == null !!!");
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        try {
            // These returns leave the whole method, so such events do not unregister the listener;
            // only a step-counter event whose timestamp is not -1 gets past them.
            if (event == null || event.sensor == null) {
                return;
            }
            if (event.timestamp == -1) {
                return;
            }
            if (event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
                return;
            }

            // The reading is handled in the posted task, while the unregistering below happens
            // right away on this thread.
            APExtStepManager.post(new Runnable() {
                @Override
                public final void run() {
                    LoggerFactory.getTraceLogger().info("PedoMeter", "APAlarmProcessor onSensorChanged : " + event.values[0]);
                    // Negative readings and readings above ConfigModel.sensorAbsoluteSteps are
                    // dropped unrecorded and unreported; with a bound of 100000, a reading of
                    // 250000 stops here.
                    if (event.values[0] > ConfigModel.sensorAbsoluteSteps || event.values[0] < 0) {
                        LoggerFactory.getTraceLogger().error("PedoMeter", "APAlarmProcessor onSensorChanged probably not a real value" + event.values[0]);
                        return;
                    }

                    MdapLogger mdapLogger = new MdapLogger("APAlarmProcessor");
                    // 验证下今天是否已经有数据了
                    if (CommonUtils.getTodayStepInfo(context) == null) {
                        // The float reading is truncated, so 3500.0 becomes an initial step of
                        // 3500, stored with the wall-clock time and the sensor's event timestamp.
                        int initStep = (int) event.values[0];
                        long currentTime = System.currentTimeMillis();
                        mdapLogger.addExtParam("time", currentTime).addExtParam("SensorSteps", initStep);
                        APStepInfo startStep = new APStepInfo("alipay", initStep, currentTime, event.timestamp);

                        APExtStepManager.getInstance(context).addStepInfo(startStep);
                        APExtStepManager.getInstance(context).flush();
                        HealthcommonLogger.logFirstStart(initStep, currentTime, sourceType);
                    }
                    // Reported for every accepted reading, whether or not a starting record was
                    // added; time and SensorSteps appear only when one was.
                    mdapLogger.addExtParam("type", sourceType).report();
                }
            });
        } catch (Throwable e) {
            // A failure while posting is only logged; the listener is still unregistered below.
            LoggerFactory.getTraceLogger().error("PedoMeter", e);
        }

        registered = false;
        if (sensorManager != null) {
            SensorManager manager = sensorManager;
            // unregisterListener is routed through the aspect center
            JoinPoint point = Factory.makeJP(unregisterListenerPoint, this, manager, this);
            AliAspectCenter.aspectOf().doAspect(new APAlarmProcessor$AjcClosure3(new Object[]{
                    this, manager, this, point
            }).linkClosureAndJoinPoint(4112));
            // With the manager cleared, a later accepted event skips this block, and the next
            // start fetches a fresh manager.
            sensorManager = null;
            LoggerFactory.getTraceLogger().info("PedoMeter", "APAlarmProcessor unRegister");
        }
    }

    private static final JoinPoint.StaticPart registerListenerPoint;
    private static final JoinPoint.StaticPart unregisterListenerPoint;

    static final void unregisterSensorListener(SensorManager object, SensorEventListener listener) {
        object.unregisterListener(listener);
    }

    /**
     * The closures call this method and unregisterSensorListener when the aspect center proceeds,
     * and these make the real SensorManager calls.
     */
    static final boolean registerSensorListener(SensorManager object, SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        return object.registerListener(listener, sensor, samplingPeriodUs);
    }

    static {
        // Built once at class load and reused for every join point of both calls.
        Factory factory = new Factory("APAlarmProcessor.java", APAlarmProcessor.class);
        registerListenerPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "registerListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener:android.hardware.Sensor:int", "listener:sensor:samplingPeriodUs", "", "boolean"), 64);
        unregisterListenerPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener", "listener", "", "void"), 75);

    }
}
