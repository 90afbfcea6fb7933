/*
 * Listens to the accelerometer and magnetometer to track device orientation in degrees and to
 * count shakes. Magnetometer events are combined with the latest accelerometer sample to compute
 * yaw, pitch and roll, which the getters return. Accelerometer events store that sample and feed a
 * shake counter that is reported to an optional listener. Listening starts in the constructor;
 * onPause unregisters every sensor and onResume registers them again.
 */
package com.alipay.mobile.scan.arplatform.app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.scan.arplatform.Logger;

public class MotionDetector implements SensorEventListener {
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    /**
     * Measured in multiples of standard gravity, so a shake needs a total acceleration above about
     * 26.5 m/s².
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final String TAG = "MotionDetector";
    private Sensor accelerometerSensor;
    private float[] accelerometerValues;
    private Sensor magneticSensor;
    private MotionDetector.OnShakeListener mListener;
    private SensorManager mSensorManager;
    private int mShakeCount;
    private long mShakeTimestamp;
    private float pitch;
    private float roll;
    private float yaw;

    public MotionDetector(Context context) {
        this.yaw = 0.0f;
        this.pitch = 0.0f;
        this.roll = 0.0f;
        this.accelerometerValues = new float[3];
        try {
            this.mSensorManager = (SensorManager) context.getSystemService("sensor");
            this.accelerometerSensor = this.mSensorManager.getDefaultSensor(1);
            this.magneticSensor = this.mSensorManager.getDefaultSensor(2);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to get default sensor", e);
        }
        // Registers at once, so a new detector receives events without a separate onResume call.
        onResume();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == this.magneticSensor) {
            float[] magneticValues = event.values.clone();
            float[] R = new float[9];
            float[] values = new float[3];
            // Rotation comes from the stored gravity vector plus the new magnetic reading, so
            // orientation changes only on magnetometer events.
            SensorManager.getRotationMatrix(R, null, this.accelerometerValues, magneticValues);
            SensorManager.getOrientation(R, values);
            // radians to degrees
            this.yaw = (float) (((double) values[0]) * 57.29577951308232d);
            this.pitch = -((float) (((double) values[1]) * 57.29577951308232d));
            this.roll = (float) (((double) values[2]) * 57.29577951308232d);
        } else if (event.sensor == this.accelerometerSensor) {
            this.accelerometerValues = event.values.clone();
            float x = event.values[0];
            float y = event.values[1];
            // Gives the acceleration magnitude in units of g; a device at rest reads about 1.0,
            // e.g. (0, 0, 9.81) gives 1.0.
            float gForce = FloatMath.sqrt((((x / SensorManager.GRAVITY_EARTH) * (x / SensorManager.GRAVITY_EARTH)) + ((y / SensorManager.GRAVITY_EARTH) * (y / SensorManager.GRAVITY_EARTH))) + ((event.values[2] / SensorManager.GRAVITY_EARTH) * (event.values[2] / SensorManager.GRAVITY_EARTH)));
            if (gForce > SHAKE_THRESHOLD_GRAVITY) {
                long now = System.currentTimeMillis();
                // Debounce: the timestamp is not refreshed here, so a continuous burst is counted
                // at most once per 500 ms.
                if (this.mShakeTimestamp + 500 > now) {
                    return;
                }
                // Example: counted shakes at 0, 600 and 1200 ms report 1, 2 and 3; a shake at 5000
                // ms resets the count and reports 1.
                if (this.mShakeTimestamp + 3000 < now) {
                    this.mShakeCount = 0;
                }
                this.mShakeTimestamp = now;
                this.mShakeCount++;
                if (this.mListener != null) {
                    this.mListener.onShake(this.mShakeCount);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onResume() {
        if (this.accelerometerSensor != null) {
            this.mSensorManager.registerListener(this, this.accelerometerSensor, 3);
        }
        if (this.magneticSensor != null) {
            this.mSensorManager.registerListener(this, this.magneticSensor, 3);
        }
    }

    public void onPause() {
        this.mSensorManager.unregisterListener(this);
    }

    public void setOnShakeListener(MotionDetector.OnShakeListener listener) {
        this.mListener = listener;
    }

    public float getYaw() {
        return this.yaw;
    }

    public float getPitch() {
        return this.pitch;
    }

    public float getRoll() {
        return this.roll;
    }

    public interface OnShakeListener {
        Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

        void onShake(int i);
    }
}
