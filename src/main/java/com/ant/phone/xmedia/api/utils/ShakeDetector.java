package com.ant.phone.xmedia.api.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells whether the device is shaking, from the accelerometer: shaking while the change of the
 * acceleration between two readings is over the threshold (the pose config's "shakeThreshold",
 * in tenths of m/s^2; 40 when none is given). Pose detection and OCR skip frames while it is
 * shaking (the pose manager reads shaking, the OCR algorithm isShaking).
 */
public class ShakeDetector implements SensorEventListener {
    private final SensorManager mSensorManager;
    private final float mThreshold;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private boolean mHasLast;

    public volatile boolean shaking;
    public volatile boolean isShaking;

    public ShakeDetector(Context context) {
        this(context, 40);
    }

    public ShakeDetector(Context context, int threshold) {
        mSensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mThreshold = threshold / 10.0f;
    }

    public void start() {
        if (mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mHasLast = false;
        shaking = false;
        isShaking = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (mHasLast) {
            float dx = x - mLastX;
            float dy = y - mLastY;
            float dz = z - mLastZ;
            shaking = Math.sqrt(dx * dx + dy * dy + dz * dz) > mThreshold;
            isShaking = shaking;
        }
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        mHasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
