/*
 * Runnable that registers a TiltDetector for accelerometer and magnetic-field updates. The sensor
 * manager and both sensors are fetched on the first run and cached on the detector. If either
 * registration fails or anything throws, the detector is unregistered, the static
 * sensorUnavailable flag is set so later runs return at once, and the detector's listener is told
 * sensors are unavailable.
 */
package com.alipay.mobile.payee.ui;

import android.hardware.SensorManager;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.payee.util.TiltDetector;

import java.io.IOException;

public final class StartSensorTask implements Runnable {

    @Override
    public void run() {
        TiltDetector detector = this.detector;
        if (TiltDetector.sensorUnavailable) {
        	// 传感器不可用时不再注册
            return;
        }
        try {
            if (detector.sensorManager == null) {
                // 获取传感器
                detector.sensorManager =
                        (SensorManager) AlipayApplication.getInstance().getApplicationContext()
                                .getSystemService("sensor");
                // Types 1 and 2 are the platform accelerometer and magnetic-field sensors.
                detector.accelerometer = detector.sensorManager.getDefaultSensor(1);
                detector.magneticSensor = detector.sensorManager.getDefaultSensor(2);
            }
            // 注册传感器监听
            boolean flag = detector.sensorManager.registerListener(detector, detector.accelerometer, 3);
            boolean flag1 = detector.sensorManager.registerListener(detector, detector.magneticSensor, 3);
            if (flag && flag1) {
                return;
            } else {
                // Routes a refused registration into the same cleanup as a thrown exception.
                throw new IOException();
            }
        } catch (Exception e) {
            // Clears any registration that did succeed before the flag is set and the listener is
            // told sensors are unavailable.
            detector.unregister();
            TiltDetector.sensorUnavailable = true;
            detector.listener.onAvailabilityChanged(false);
        }
    }

    private StartSensorTask(TiltDetector detector) {
        this.detector = detector;
    }

    public static Runnable create(TiltDetector detector) {
        return new StartSensorTask(detector);
    }

    private final TiltDetector detector;
}
