/*
 * Sensor listener that flags shaking from successive three-axis readings. onSensorChanged ignores
 * events less than 70 ms after the last accepted one and measures how far the reading moved,
 * scaled by the elapsed time. It sets shaking when that value reaches the threshold of 1000 and
 * passes the result to the listener if one is set.
 */
package com.alipay.mobile.security.faceauth.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeOperator implements SensorEventListener {

    private int threshold = 1000;
    private boolean shaking;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastTime;

    private Context context;

    private Listener listener;

    public interface Listener {
        void onShaking(boolean shaking);
    }

    public ShakeOperator(Context pCtx) {
        context = pCtx;
    }

    public boolean isShaking() {
        return shaking;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        long currentTime = System.currentTimeMillis();
        long gabOfTime = (currentTime - lastTime);
        // Accepts at most one sample per 70 ms. lastTime changes only for accepted samples, so
        // each gap is measured from the last accepted event.
        if (gabOfTime < 70) {
            return;
        }

        this.lastTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        // The first accepted event is compared against last values of zero, so a large resting
        // reading can look like a shake once.
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Example: deltas of 3, 4 and 0 over 100 ms give 5 / 100 * 10000 = 500, which is below
        // 1000, so shaking stays false.
        double shake = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / gabOfTime * 10000;
        shaking = false;

        if (shake >= threshold) {
            shaking = true;
        }

        if (listener != null) {
            listener.onShaking(shaking);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
