/*
 * Receives the one-shot readings that calibrate the tracker's gravity attitude. For each of
 * gravity, linear acceleration and the accelerometer it decrements the tracker's preSensorNum,
 * stores the event values on the tracker and calls initStatus, then unregisters that sensor
 * through AliAspectCenter so it contributes a single reading. The last registered sensor to report
 * brings the count to zero, and that call computes the angles. Readings within 100 ms of start or
 * after stop are ignored.
 */
package com.alipay.android.phone.track;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.android.phone.logging.TrackLogger;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PreStateSensorListener implements SensorEventListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * All shared state lives on the tracker; this listener writes its sensor fields and counter
     * directly.
     */
    final GyroscopeTracker tracker;
    /**
     * Descriptions of the three per-sensor unregister calls, built once in the static initializer
     * below.
     */
    private static JoinPoint.StaticPart unregisterGravityPart;
    private static JoinPoint.StaticPart unregisterLinearPart;
    private static JoinPoint.StaticPart unregisterAccelPart;

    PreStateSensorListener(GyroscopeTracker xGyroscopeTracker) {
        this.tracker = xGyroscopeTracker;
    }

    static {
        if (!PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            Factory factory = new Factory("XGyroscopeTracker.java", PreStateSensorListener.class);
            unregisterGravityPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener:android.hardware.Sensor", "listener:sensor", "", "void"), 326);
            unregisterLinearPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener:android.hardware.Sensor", "listener:sensor", "", "void"), 335);
            unregisterAccelPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager", "android.hardware.SensorEventListener:android.hardware.Sensor", "listener:sensor", "", "void"), 344);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, "onSensorChanged(android.hardware.SensorEvent)", new Class[]{SensorEvent.class}, Void.TYPE).isSupported) {
            // Drops readings from the first 100 ms after start and all readings once stopped; a
            // dropped sensor stays registered, so an event 60 ms after start is skipped and the
            // next one counts.
            if (System.currentTimeMillis() - this.tracker.startTime >= 100 && !this.tracker.stopped) {
                int type = event.sensor.getType();
                // Type 9 is Sensor.TYPE_GRAVITY, 10 TYPE_LINEAR_ACCELERATION and 1
                // TYPE_ACCELEROMETER; other types are ignored.
                if (type == 9) {
                    int i = this.tracker.preSensorNum;
                    // The count drops and the values are stored before initStatus, so the reading
                    // that reaches 0 is already included in the calculation.
                    this.tracker.preSensorNum = i - 1;
                    TrackLogger.debug("XGyroscopeTracker", "gravity data come  mPreSensorNum = " + this.tracker.preSensorNum);
                    this.tracker.gravityValues = event.values;
                    this.tracker.initStatus();

                    // Unregisters only this sensor from the shared listener, leaving the others
                    // running until they report.
                    JoinPoint makeJP = Factory.makeJP(unregisterGravityPart, (Object) this, this.tracker.sensorManager, this.tracker.sensorListener, this.tracker.gravitySensor);
                    Object[] objArr = {this, this.tracker.sensorManager, this.tracker.sensorListener, this.tracker.gravitySensor, makeJP};
                    AliAspectCenter.aspectOf().doAspect(new UnregisterSensorClosure(objArr).linkClosureAndJoinPoint(4112));
                } else if (type == 10) {
                    int i2 = this.tracker.preSensorNum;
                    this.tracker.preSensorNum = i2 - 1;
                    TrackLogger.debug("XGyroscopeTracker", "linear_acc come mPreSensorNum = " + this.tracker.preSensorNum);
                    this.tracker.linearAccValues = event.values;
                    this.tracker.initStatus();

                    JoinPoint makeJP2 = Factory.makeJP(unregisterLinearPart, (Object) this, this.tracker.sensorManager, this.tracker.sensorListener, this.tracker.linearAccSensor);
                    Object[] objArr2 = {this, this.tracker.sensorManager, this.tracker.sensorListener, this.tracker.linearAccSensor, makeJP2};
                    AliAspectCenter.aspectOf().doAspect(new StopSensorClosure(objArr2).linkClosureAndJoinPoint(4112));
                } else {
                    if (type == 1) {
                        int i3 = this.tracker.preSensorNum;
                        this.tracker.preSensorNum = i3 - 1;
                        TrackLogger.debug("XGyroscopeTracker", "acc data come mPreSensorNum = " + this.tracker.preSensorNum);
                        this.tracker.accelValues = event.values;
                        this.tracker.initStatus();

                        JoinPoint makeJP3 = Factory.makeJP(unregisterAccelPart, (Object) this, this.tracker.sensorManager, this.tracker.sensorListener, this.tracker.accelerometerSensor);
                        Object[] objArr3 = {this, this.tracker.sensorManager, this.tracker.sensorListener, this.tracker.accelerometerSensor, makeJP3};
                        AliAspectCenter.aspectOf().doAspect(new StartSensorClosure(objArr3).linkClosureAndJoinPoint(4112));
                    }
                }
            }
        }
    }

    /**
     * Per-sensor unregistration; UnregisterSensorClosure calls this one for gravity, and the other
     * two helpers differ only in name.
     */
    static final void unregisterGravitySensor(SensorManager sensorManager, SensorEventListener sensorEventListener, Sensor sensor) {
        sensorManager.unregisterListener(sensorEventListener, sensor);
    }

    static final void unregisterLinearSensor(SensorManager sensorManager, SensorEventListener sensorEventListener, Sensor sensor) {
        sensorManager.unregisterListener(sensorEventListener, sensor);
    }

    static final void unregisterAccelSensor(SensorManager sensorManager, SensorEventListener sensorEventListener, Sensor sensor) {
        sensorManager.unregisterListener(sensorEventListener, sensor);
    }
}
