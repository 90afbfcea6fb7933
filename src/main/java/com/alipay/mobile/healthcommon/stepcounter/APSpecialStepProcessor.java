package com.alipay.mobile.healthcommon.stepcounter;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.log.ConfigModel;
import com.alipay.mobile.healthcommon.log.HealthcommonLogger;
import com.alipay.mobile.healthcommon.log.MdapLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * One-shot listener on the step counter (sensor type 19). It takes one reading and stores it as
 * today's baseline only when no step info exists for today yet. Then it unregisters.
 */
public class APSpecialStepProcessor implements SensorEventListener {
    private static APSpecialStepProcessor instance;
    private static final JoinPoint.StaticPart registerPoint;
    private static final JoinPoint.StaticPart unregisterPoint;
    private Context context;
    private boolean registered = false;
    private SensorManager sensorManager;
    /**
     * Used only as a tag in the first-start and MDAP logs.
     */
    private String type;

    static {
        Factory factory = new Factory("APSpecialStepProcessor.java", APSpecialStepProcessor.class);
        registerPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "registerListener", "android.hardware.SensorManager",
                "android.hardware.SensorEventListener:android.hardware.Sensor:int", "listener:sensor:samplingPeriodUs",
                "", "boolean"), 65);
        unregisterPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager",
                "android.hardware.SensorEventListener", "listener", "", "void"), 74);
    }

    /**
     * Keeps whichever context the first getInstance call passed. Later contexts are ignored.
     */
    private APSpecialStepProcessor(Context context) {
        this.context = context;
    }

    public static APSpecialStepProcessor getInstance(Context context) {
        if (instance == null) {
            synchronized (APSpecialStepProcessor.class) {
                if (instance == null) {
                    instance = new APSpecialStepProcessor(context);
                }
            }
        }
        return instance;
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(final SensorEvent event) {
        try {
            // Events failing this check return before the unregister below, so the listener stays
            // registered until a valid step-counter event arrives.
            if (event == null || event.sensor == null || event.timestamp == -1 || event.sensor.getType() != 19) {
                return;
            }
            APExtStepManager.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    LoggerFactory.getTraceLogger().info("APSpecialStepProcessor", "onSensorChanged=" + event.values[0]);
                    // Out-of-range readings are dropped here, but the listener is unregistered
                    // whether or not the reading is kept.
                    if (event.values[0] > ConfigModel.sensorAbsoluteSteps || event.values[0] < 0.0f) {
                        return;
                    }
                    MdapLogger logger = new MdapLogger("APSpecialProcessor");
                    // Only a reading on a day with no stored step info is written and flushed.
                    // Otherwise only the type is reported.
                    if (CommonUtils.getTodayStepInfo(APSpecialStepProcessor.this.context) == null) {
                        int steps = (int) event.values[0];
                        long time = System.currentTimeMillis();
                        APStepInfo stepInfo = new APStepInfo("alipay", steps, time, event.timestamp);
                        APExtStepManager.getInstance(APSpecialStepProcessor.this.context).addStepInfo(stepInfo);
                        APExtStepManager.getInstance(APSpecialStepProcessor.this.context).flush();
                        HealthcommonLogger.logFirstStart(steps, time, APSpecialStepProcessor.this.type);
                        logger.addExtParam("time", Long.valueOf(time)).addExtParam("SensorSteps", Integer.valueOf(steps));
                    }
                    logger.addExtParam("type", APSpecialStepProcessor.this.type).report();
                }
            });
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("PedoMeter", e);
        }
        // a single reading is enough, stop listening after it
        this.registered = false;
        if (this.sensorManager != null) {
            SensorManager sensorManager = this.sensorManager;
            JoinPoint joinPoint = Factory.makeJP(unregisterPoint, this, sensorManager, this);
            AliAspectCenter.aspectOf().doAspect(new APSpecialStepProcessor$AjcClosure3(new Object[]{this, sensorManager, this, joinPoint}).linkClosureAndJoinPoint(4112));
            // Dropped so the next register fetches the manager again.
            this.sensorManager = null;
            LoggerFactory.getTraceLogger().info("PedoMeter", "APSpecialStepProcessor unRegister");
        }
    }

    @TargetApi(19)
    public void register(String type) {
        // Repeated calls do nothing until a reading has arrived and cleared the flag.
        if (!this.registered) {
            this.registered = true;
            this.type = type;
            if (this.sensorManager == null) {
                this.sensorManager = (SensorManager) this.context.getSystemService("sensor");
            }
            LoggerFactory.getTraceLogger().info("APSpecialStepProcessor", "register, type=" + type);
            if (this.sensorManager != null) {
                SensorManager sensorManager = this.sensorManager;
                Sensor defaultSensor = this.sensorManager.getDefaultSensor(19);
                JoinPoint joinPoint = Factory.makeJP(registerPoint, this, sensorManager,
                        new Object[]{this, defaultSensor, Conversions.intObject(3)});
                Conversions.booleanValue(AliAspectCenter.aspectOf().doAspect(new APSpecialStepProcessor$AjcClosure1(
                        new Object[]{this, sensorManager, this, defaultSensor, Conversions.intObject(3), joinPoint})
                        .linkClosureAndJoinPoint(4112)));
            } else {
                LoggerFactory.getTraceLogger().info("APSpecialStepProcessor", "mSensorManager == null !!!");
            }
        }
    }

    /**
     * The real registration, reached through APSpecialStepProcessor$AjcClosure1. The processor and
     * join point arguments are unused.
     */
    static final boolean registerListener_aroundBody0(APSpecialStepProcessor processor, SensorManager sensorManager, SensorEventListener listener, Sensor sensor, int samplingPeriodUs, JoinPoint joinPoint) {
        return sensorManager.registerListener(listener, sensor, samplingPeriodUs);
    }

    static final void unregisterListener_aroundBody2(APSpecialStepProcessor processor, SensorManager sensorManager, SensorEventListener listener, JoinPoint joinPoint) {
        sensorManager.unregisterListener(listener);
    }
}
