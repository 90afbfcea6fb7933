/*
 * Routes raw sensor events into a GyroscopeSensor's fusion pipeline according to its fusion mode.
 * In modes 2 and 3, gyroscope samples first pass through the shared bias estimator until it
 * reports a calibrated bias, which is then handed to the filter. Accelerometer samples reach the
 * filter only after a gyroscope sample has marked it initialised. Mode 1 feeds the filter without
 * bias estimation, mode 4 hands gyroscope events straight to the sensor and tracks azimuth changes
 * from the rotation vector, and any other mode drops the event. The estimator, first timestamp and
 * estimate output are static on GyroscopeSensor, so every listener shares them.
 */
package com.alibaba.ais.vrplayer.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alibaba.ais.vrplayer.sensor.GyroBiasEstimator;
import com.alibaba.ais.vrplayer.sensor.Vector3d;

final class GyroscopeSensorListener implements SensorEventListener {
	
    final GyroscopeSensor sensor;

    GyroscopeSensorListener(GyroscopeSensor sensor) {
        this.sensor = sensor;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nothing to do here
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Events that arrive while the sensor's render flag is off are discarded before any
        // processing.
        if (!sensor.mRender) {
            return;
        }
        float[] values = new float[3];
        // Filled by the sensor from the event; the same three values feed both the estimator
        // vector and the filter.
        sensor.processEventData(event, values);

        // Sensor reading as a vector.
        final Vector3d rotation = new Vector3d();

        rotation.set(values[0], values[1], values[2]);
        switch(event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                switch (sensor.mFusionMode) {
                    case 1:
                        break;
                    case 2:
                    case 3:
                        GyroscopeSensor.estimator.processAccelerometer(rotation, event.timestamp);
                        break;
                    default:
                        // Accelerometer data is ignored in mode 4 and in unknown modes.
                        return;
                }
                if (sensor.gyroInited) {
                    sensor.ekf.processAccelerometer(values, event.timestamp);
                }
                break;
            case Sensor.TYPE_GYROSCOPE:
                switch (sensor.mFusionMode) {
                    case 1:
                        break;
                    case 2:
                    case 3:
                        // A value of -1 means no gyroscope sample has been seen yet, so the first
                        // timestamp starts the calibration wait.
                        if (GyroscopeSensor.calibrateTimestamp == -1) {
                            GyroscopeSensor.calibrateTimestamp = event.timestamp;
                        }

                        // Estimate the gyroscope bias only after the start-up wait has passed.
                        if (!sensor.calibrated
                                && event.timestamp - GyroscopeSensor.calibrateTimestamp > sensor.CALIBRATE_WAIT_TIME) {
                            GyroscopeSensor.estimator.processGyroscope(rotation, event.timestamp);
                            GyroscopeSensor.estimator.getEstimate(GyroscopeSensor.estimateOutput);
                            if (GyroscopeSensor.estimateOutput.state == GyroBiasEstimator.Estimate.State.CALIBRATED) {
                                sensor.ekf.setGyroBias(GyroscopeSensor.estimateOutput.bias);
                                // Once set, bias estimation stops for this sensor even though
                                // samples keep flowing to the filter.
                                sensor.calibrated = true;
                            }
                        }
                        break;
                    case 4:
                        sensor.processGyro(event);
                        return;
                    default:
                        return;
                }
                // The first gyroscope sample lets later accelerometer samples into the filter.
                if (!sensor.gyroInited) {
                    sensor.gyroInited = true;
                }
                sensor.ekf.processGyro(values, event.timestamp);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                if (sensor.mFusionMode == 4) {
                    SensorManager.getRotationMatrixFromVector(sensor.rotationMatrix, event.values);
                    SensorManager.getOrientation(sensor.rotationMatrix, sensor.newVecOrientation);
                    // Absolute azimuth change since the previous event, in radians. The next lines
                    // fold it to the shorter way round, so a raw difference of 6.0 becomes 2π −
                    // 6.0 ≈ 0.28.
                    sensor.deltaVecOrientation[0] = Math.abs(sensor.newVecOrientation[0] - sensor.vecOrientation[0]);
                    // Shortest angular distance of the azimuth change.
                    float path = 2*3.1415927f - sensor.deltaVecOrientation[0];
                    sensor.deltaVecOrientation[0] = path < sensor.deltaVecOrientation[0] ? path : sensor.deltaVecOrientation[0];

                    // Copy old vector
                    System.arraycopy(sensor.newVecOrientation, 0, sensor.vecOrientation, 0, sensor.vecOrientation.length);
                }
                break;
            default:
                break;
        }
    }
}
