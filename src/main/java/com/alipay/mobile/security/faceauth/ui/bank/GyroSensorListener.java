package com.alipay.mobile.security.faceauth.ui.bank;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** Hands the accelerometer's readings to the page (the phone's angle). */
final class GyroSensorListener implements SensorEventListener {
    final SimpleFaceDetectActivity activity;

    GyroSensorListener(SimpleFaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        activity.onSensor(event);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
