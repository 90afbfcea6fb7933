/*
 * Listens to a rotation-vector sensor and turns each reading into roll and pitch angles for a
 * listener. The constructor picks the sensor once. setSensorParam must come before start, because
 * start registers with whatever period is stored at that moment, and stop unregisters. If sensors
 * are switched off or neither sensor type exists, start and stop register nothing, and only a
 * debug build shows a toast.
 */
package com.lorrezo.android.o2ohome.twin1111;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class SensorRenderer implements SensorEventListener {
    private OnChangedListener onChangedListener;

    private final float[] rotationMatrix = new float[16];

    /**
     * Angles beyond a quarter turn are folded back toward zero before scaling: 2.0 rad becomes π −
     * 2.0 ≈ 1.14, and −2.0 becomes −1.14.
     */
    public static float angleToTranslation(double angle, float factor) {
        return (float) (factor * (Math.abs(angle) > 0.5 * Math.PI ? (angle > 0 ? Math.PI : -Math.PI) - angle : angle));
    }

    public void  setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }
    private SensorManager sensorManager = (SensorManager)AlipayApplication.getInstance().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    private Sensor sensor;
    private int sensorPeriod;
    public SensorRenderer() {
        // The geomagnetic rotation vector is preferred and the plain rotation vector is the
        // fallback; sensor stays null when SensorUtils reports sensors switched off.
        if(SensorUtils.isSensorOpen()) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);
            if (sensor != null) {
                O2OLog.getInstance().debug("Main1212", "getSensor TYPE_GEOMAGNETIC_ROTATION_VECTOR");
            } else {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                if (sensor != null) {
                    O2OLog.getInstance().debug("Main1212", "getSensor TYPE_ROTATION_VECTOR");
                }
            }
        }
        rotationMatrix[ 0] = 1;
        rotationMatrix[ 4] = 1;
        rotationMatrix[ 8] = 1;
        rotationMatrix[12] = 1;
    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        double rollAngle = 0;
        double pitchAngle = 0;
        if (event.sensor.getType() == Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR || event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            int len = event.values.length;
            boolean bValid = true;
            // One NaN component drops the whole event without notifying the listener.
            for(int i=0; i<len; i++) {
                if(Float.compare(event.values[i], Float.NaN) == 0) {
                    bValid = false;
                    O2OLog.getInstance().error("Main1212", "invalid event data[" + i + "]");
                    break;
                }
            }
            if(bValid) {
                // orientation contains azimuth, pitch and roll
                float[] orientation = new float[3];
                // The vector is written into the shared rotationMatrix and then read back as
                // angles; the same array is reused on every event.
                SensorUtils.getMatrixFromVector(rotationMatrix, event.values);
                SensorUtils.getOrientationFromMatrix(rotationMatrix, orientation);
                rollAngle = orientation[2];
                pitchAngle = orientation[1];
            } else {
                return;
            }
        }

        // Events from any other sensor type reach the listener as roll and pitch of 0.
        if(onChangedListener != null) {
            onChangedListener.onChanged(rollAngle, pitchAngle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setSensorParam(int period) {
        this.sensorPeriod = period;
        O2OLog.getInstance().debug("Main1212", "setSensorParam " + period);
    }

    public void start() {
        if(sensor != null) {
            sensorManager.registerListener(this, sensor, sensorPeriod);
        }

        // A debug build shows a toast when no sensor was found; any failure while showing it is
        // logged instead of thrown.
        if(CommonUtils.isDebug && sensor == null) {
            try {
                AUToast.makeToast(AlipayApplication.getInstance().getApplicationContext(), R.string.sensor_not_supported, 0).show();
            } catch(Throwable throwable) {
                O2OLog.getInstance().error("Sensor", throwable);
            }
        }
    }
    public void stop() {
        if(sensor != null) {
            // Unregisters this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
    }

    public static interface OnChangedListener{
        public void onChanged(double roll, double pitch);
    }
}
