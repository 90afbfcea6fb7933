/*
 * Wraps one hardware sensor of a given type together with its SensorManager, the listener attached
 * to it and a started flag. The fields are package-private, so engine code in this package sets
 * and reads them directly. Two static helpers forward register and unregister calls to
 * SensorManager, and the two AspectJ static parts describe those calls.
 */
package com.alipay.apmobilesecuritysdk.sensors.engine;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Encapsulate each single sensor instance in SensorCollect biz.
 */
public class SensorEntity {

    /**
     * Describes the call SensorManager.registerListener(listener, sensor, samplingPeriodUs)
     * returning boolean.
     */
    static final JoinPoint.StaticPart registerListenerJoinPoint;

    static final JoinPoint.StaticPart unregisterListenerJoinPoint;
    
    /**
     * Stays null when the device has no sensor of that type or the lookup threw.
     */
    Sensor sensor = null;
    
    SensorManager sensorManager = null;
    
    SensorEventListener listener = null;
    
    /**
     * Starts false; SensorEntity never sets it itself.
     */
    AtomicBoolean started = new AtomicBoolean(false);

    static {
        Factory factory = new Factory("SensorEntity.java", SensorEntity.class);
        registerListenerJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "registerListener", "android.hardware.SensorManager",
                "android.hardware.SensorEventListener:android.hardware.Sensor:int", "listener:sensor:samplingPeriodUs",
                "", "boolean"), 37);
        unregisterListenerJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "unregisterListener", "android.hardware.SensorManager",
                "android.hardware.SensorEventListener:android.hardware.Sensor", "listener:sensor", "", "void"), 53);
    }
    
    /**
     * Ctor
     * 
     * @param sensorManager
     * @param sensorType
     */
    public SensorEntity(SensorManager sensorManager, int sensorType) {
        
        // Errors are swallowed. If getDefaultSensor throws, sensorManager also stays null, because
        // it is assigned afterwards.
        try {
        
            sensor = sensorManager.getDefaultSensor(sensorType);
            
            this.sensorManager = sensorManager;
        } catch (Throwable ex) {
        }
    }
    
    /**
     * Unregister listener.
     * 
     * @param aspectInstance
     * @param listener
     * @param sensor
     */
    static final void unregisterSensor(SensorManager aspectInstance, SensorEventListener listener, Sensor sensor) {
        
        aspectInstance.unregisterListener(listener, sensor);
    }
    
    /**
     * Register listener.
     * 
     * @param aspectInstance
     * @param listener
     * @param sensor
     * @param frequency
     */
    static final boolean registerSensor(SensorManager aspectInstance, SensorEventListener listener, Sensor sensor, int frequency) {

        // Returns SensorManager's own result, which is false when the listener could not be
        // registered.
        return aspectInstance.registerListener(listener, sensor, frequency);
    }
}
