package com.alibaba.ais.vrplayer.sensor;

/**
 * Estimates the gyroscope's constant offset while the device lies still: stillness is judged from
 * the accelerometer (its sample-to-sample change stays small) and from the gyroscope itself (only
 * slow readings count); the offset is the mean of the still readings once enough were seen.
 */
public class GyroBiasEstimator {

    /** The estimate handed out by getEstimate. */
    public static class Estimate {
        public enum State {
            UNCALIBRATED, CALIBRATED
        }

        public State state = State.UNCALIBRATED;
        public final Vector3d bias = new Vector3d();
    }

    /** Still gyroscope samples needed before the mean is trusted. */
    private static final int MIN_STILL_SAMPLES = 200;
    /** Mean accelerometer change (m/s^2) under which the device counts as still. */
    private static final double ACCEL_STILL_THRESHOLD = 0.1;
    /** Gyroscope readings faster than this (rad/s) are motion, not offset. */
    private static final double GYRO_STILL_THRESHOLD = 0.2;
    private static final double ACCEL_SMOOTHING = 0.1;

    private final Vector3d lastAccel = new Vector3d();
    private final Vector3d accelDelta = new Vector3d();
    private boolean hasAccel;
    private double accelChange = Double.MAX_VALUE;

    private final Vector3d gyroSum = new Vector3d();
    private int stillCount;

    public synchronized void processAccelerometer(Vector3d accel, long timestampNs) {
        if (hasAccel) {
            accelDelta.set(accel.x - lastAccel.x, accel.y - lastAccel.y, accel.z - lastAccel.z);
            double change = accelDelta.length();
            accelChange = accelChange == Double.MAX_VALUE ? change
                    : accelChange + ACCEL_SMOOTHING * (change - accelChange);
        }
        lastAccel.setFrom(accel);
        hasAccel = true;
    }

    public synchronized void processGyroscope(Vector3d gyro, long timestampNs) {
        boolean still = accelChange < ACCEL_STILL_THRESHOLD && gyro.length() < GYRO_STILL_THRESHOLD;
        if (still) {
            gyroSum.set(gyroSum.x + gyro.x, gyroSum.y + gyro.y, gyroSum.z + gyro.z);
            stillCount++;
        } else {
            gyroSum.set(0, 0, 0);
            stillCount = 0;
        }
    }

    /** Writes the current estimate: calibrated with the mean once enough still samples came in. */
    public synchronized void getEstimate(Estimate out) {
        if (stillCount >= MIN_STILL_SAMPLES) {
            out.bias.set(gyroSum.x / stillCount, gyroSum.y / stillCount, gyroSum.z / stillCount);
            out.state = Estimate.State.CALIBRATED;
        } else {
            out.state = Estimate.State.UNCALIBRATED;
        }
    }
}
