package com.alipay.mobile.payee.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.mobile.payee.ui.PayeeQRActivity;
import com.alipay.mobile.payee.ui.StartSensorTask;
import com.alipay.mobile.payee.ui.StopSensorTask;

/**
 * Tells the payee page when the phone is tilted (from the accelerometer and magnetic sensors that
 * StartSensorTask registers): the page then shows its paying mode, and leaves it when the tilt
 * ends. Without the sensors the page stays in its normal mode.
 */
public class TiltDetector implements SensorEventListener {

    /** What the page hears: the tilt, and whether the sensors can be used. */
    public interface Listener {
        void onTiltChanged(boolean tilted);

        void onAvailabilityChanged(boolean available);
    }

    /** Set once a registration failed; later starts do nothing. */
    public static boolean sensorUnavailable;

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magneticSensor;
    public final Listener listener;

    final float[] gravity = new float[3];
    final float[] geomagnetic = new float[3];
    boolean hasGravity;
    boolean hasGeomagnetic;

    public TiltDetector(final PayeeQRActivity activity) {
        this.listener = new Listener() {
            @Override
            public void onTiltChanged(boolean tilted) {
                activity.setPayingMode(tilted);
            }

            @Override
            public void onAvailabilityChanged(boolean available) {
                if (!available) {
                    activity.setPayingMode(false);
                }
            }
        };
    }

    public void start() {
        StartSensorTask.create(this).run();
    }

    public void stop() {
        StopSensorTask.create(this).run();
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        if (!hasGravity || !hasGeomagnetic) {
            return;
        }
        float[] rotation = new float[9];
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // The tree gives no angle for the tilt: the plainest threshold stands in, a pitch past
            // 0 (the horizontal).
            listener.onTiltChanged(orientation[1] > 0);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
