/*
 * Wraps a delegate SensorEventListener so that reported step values can be raised by an offset.
 * onSensorChanged keeps the latest event, adds stepOffset to its first value and forwards it.
 * StepMessageHandler later grows the offset, persists it and replays that same event object. The
 * static helpers pass straight through to SensorManager register and unregister calls and are
 * invoked from the closure classes, and the four join point fields describe those calls.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.alipay.mobile.monitor.util.MonitorUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SensorManagerAgent implements SensorEventListener {
    // join points of the woven registerListener / unregisterListener calls
    static final JoinPoint.StaticPart REGISTER_CALL_1;
    static final JoinPoint.StaticPart REGISTER_CALL_2;
    static final JoinPoint.StaticPart UNREGISTER_CALL_1;
    static final JoinPoint.StaticPart UNREGISTER_CALL_2;

    static {
        Factory factory = new Factory("SensorManagerAgent.java", SensorManagerAgent.class);
        REGISTER_CALL_1 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "registerListener", "android.hardware.SensorManager",
                "android.hardware.SensorEventListener:android.hardware.Sensor:int", "listener:sensor:samplingPeriodUs",
                "", "boolean"), 61);
        REGISTER_CALL_2 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "registerListener", "android.hardware.SensorManager",
                "android.hardware.SensorEventListener:android.hardware.Sensor:int", "listener:sensor:samplingPeriodUs",
                "", "boolean"), 63);
        UNREGISTER_CALL_1 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager",
                "android.hardware.SensorEventListener", "listener", "", "void"), 83);
        UNREGISTER_CALL_2 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager",
                "android.hardware.SensorEventListener", "listener", "", "void"), 86);
    }

    SensorManager sensorManager;

    Handler handler;

    Context context;

    /**
     * Latest event, changed in place and replayed by StepMessageHandler. A first sensor event must
     * set it before any handler message is processed.
     */
    SensorEvent lastEvent;

    /**
     * Key under which StepMessageHandler stores the accumulated offset through
     * MultiProcessSpUtils.
     */
    String totalStepKey = "TOTAL_STEP_ADDED";

    // steps added on top of the sensor's own value
    float stepOffset;

    /**
     * Receives every adjusted event and must be set before the first event or message arrives.
     */
    SensorEventListener delegate;

    int eventCount;

    public SensorManagerAgent(Context context) {
        this.context = context;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        lastEvent = event;
        // The offset is added to the event's own array before forwarding. For example, 1000 sensor
        // steps with an offset of 50 reach the delegate as 1050.
        lastEvent.values[0] += stepOffset;
        delegate.onSensorChanged(lastEvent);
    }

    final boolean isDebugStepEnabled() {
        // True only when MonitorUtils reports a debuggable build and some offset has been added.
        return MonitorUtils.isDebuggable() && stepOffset != 0;
    }

    static final void unregisterSensorListener(SensorManager this_, SensorEventListener listener) {
        this_.unregisterListener(listener);
    }

    static final boolean registerSensorListener(SensorManager this_, SensorEventListener listener,
            Sensor sensor, int samplingPeriodUs) {
        // Direct call made by RegisterListenerClosure, returning the manager's registration result
        // unchanged.
        return this_.registerListener(listener, sensor, samplingPeriodUs);
    }

    static final void unregisterSensorListenerCompat(SensorManager this_,
            SensorEventListener listener) {
        this_.unregisterListener(listener);
    }

    static final boolean registerSensorListenerCompat(SensorManager this_,
            SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        // Same body as registerSensorListener, reached through RegisterListenerCompatClosure.
        return this_.registerListener(listener, sensor, samplingPeriodUs);
    }
}
