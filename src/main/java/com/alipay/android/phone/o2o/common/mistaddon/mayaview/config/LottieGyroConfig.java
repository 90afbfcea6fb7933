/*
 * Drives an animation's progress from device rotation. After the base download setup,
 * onAttributeApplied registers a gyroscope listener at game rate and removes it when the view
 * detaches. Each event adds angular speed × elapsed time to the angle of the chosen axis. The
 * angle is converted to degrees and mapped linearly from [minDegree, maxDegree] to progress 0..1;
 * readings outside that range leave the progress as it is. The setters must run before the apply.
 */
package com.alipay.android.phone.o2o.common.mistaddon.mayaview.config;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.alipay.android.phone.o2o.common.mistaddon.lottie.O2OMistLottieView;
import com.alipay.android.phone.o2o.common.mistaddon.mayaview.OnAttributeApplied;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class LottieGyroConfig extends LottieBasicConfig implements OnAttributeApplied {
    public static final String TAG = "lottieImpl";
    private final int defaultMinDegree = -60;
    private final int defaultMaxDegree = 60;
    private final String defaultAttitude = "Y";

    private int minDegree = defaultMinDegree;
    private int maxDegree = defaultMaxDegree;
    private String attitude = defaultAttitude;

    /**
     * Zero means no event has been seen yet; the first event only records its timestamp.
     */
    private long lastTimestamp = 0;
    private float angleX, angleY, angleZ;
    private float degrees;
    /**
     * Starts outside 0..1, so the first reading inside the range always differs from it and is
     * applied.
     */
    private float progress = 50;

    /**
     * The integrated angle of the selected axis. It stays at 0 if attitude is not "X", "Y" or "Z",
     * which maps to the midpoint with the default range.
     */
    private float currentAngle;
    private SensorManager sensorManager;

    private O2OMistLottieView gyroView;

    public static LottieGyroConfig buildGyroConfig() {
        return new LottieGyroConfig();
    }

    @Override
    public void onAttributeApplied(OnLottieDownLoadCallback callback) {
        super.onAttributeApplied(callback);

        // The base call may have left lottieView null if the view had already detached, so this is
        // tested before use.
        gyroView = lottieView;

        O2OLog.getInstance().info(TAG, "lottie apply gyro config");
        if (gyroView == null) {
            O2OLog.getInstance().info(TAG, "lottie gyro is null");
            return;
        }
        O2OLog.getInstance().info(TAG, "lottie apply gyro config start");
        sensorManager = (SensorManager) gyroView.getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        lottieView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if(sensorManager != null){
                    sensorManager.unregisterListener(sensorListener);
                }
            }
        });
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                LogCatUtil.info(TAG, "lottie sensor changed");
                if (lastTimestamp != 0) {
                    // Event timestamps are in nanoseconds and gyroscope values in rad/s, so × 1e-9
                    // gives radians. For example, 0.5 rad/s over 20,000,000 ns adds 0.01 rad.
                    final float dT = (event.timestamp - lastTimestamp);
                    if ("X".equals(attitude)) {
                        angleX += event.values[0] * dT * 0.000000001f;
                        currentAngle = angleX;
                    } else if ("Y".equals(attitude)) {
                        angleY += event.values[1] * dT * 0.000000001f;
                        currentAngle = angleY;
                    } else if ("Z".equals(attitude)) {
                        angleZ += event.values[2] * dT * 0.000000001f;
                        currentAngle = angleZ;
                    }
                    degrees = (float) Math.toDegrees(currentAngle);
                    LogCatUtil.info(TAG, "lottie angle changed is " + degrees);
                    float newProgress;
                    // With the default -60..60, 30° gives (30 + 60) / 120 = 0.75. Out-of-range
                    // angles are skipped, but the angle keeps accumulating, so turning back brings
                    // it into range again.
                    if (degrees <= maxDegree && degrees >= minDegree) {
                        newProgress = (degrees - minDegree) / (maxDegree - minDegree);
                        if (progress != newProgress) {
                            // Truncated to a whole percent before it is set, e.g. 0.756 becomes 75
                            // and then 0.75.
                            int percent = (int) (newProgress * 100);
                            O2OLog.getInstance().info(TAG, "gyro lottie progress is " + percent);
                            gyroView.setProgress(percent / 100.0f);
                            progress = newProgress;
                        }
                    }
                }
                lastTimestamp = event.timestamp;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    public LottieGyroConfig() {
    }

    /**
     * Matched case-sensitively against "X", "Y" and "Z".
     */
    public LottieGyroConfig setAttitude(String attitude) {
        this.attitude = attitude;
        return this;
    }

    public LottieGyroConfig setMaxDegree(int maxDegree) {
        this.maxDegree = maxDegree;
        return this;
    }

    public LottieGyroConfig setMinDegree(int minDegree) {
        this.minDegree = minDegree;
        return this;
    }
}
