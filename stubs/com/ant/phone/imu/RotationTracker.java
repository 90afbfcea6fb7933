package com.ant.phone.imu;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IMU library's rotation tracker (its own sensor fusion): here the system's
 * rotation-vector sensor gives the device's rotation, handed to the listeners as a 4x4 matrix.
 */
public class RotationTracker implements SensorEventListener {
    public interface IMUListener {
        void onIMUChanged(float[] rotationMatrix);
    }

    private final SensorManager sensorManager;
    private final CopyOnWriteArrayList<IMUListener> listeners = new CopyOnWriteArrayList<IMUListener>();

    private RotationTracker(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static RotationTracker createRotationTracker(Context context) {
        return new RotationTracker(context);
    }

    public void startTracking() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopTracking() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void registerListener(IMUListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unRegisterListener(IMUListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] matrix = new float[16];
        SensorManager.getRotationMatrixFromVector(matrix, event.values);
        for (IMUListener listener : listeners) {
            listener.onIMUChanged(matrix);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
