package com.alibaba.ais.vrplayer.sensor;

/**
 * Extended Kalman filter for the device orientation: the state is the rotation from world to
 * sensor frame (world z up) with a 3x3 covariance of its small-angle error. Gyroscope samples
 * predict (integrate the bias-corrected rate); accelerometer samples correct the tilt against
 * gravity. Heading is not observed, so only pitch and roll are pulled back.
 */
public class OrientationEKF {
    private static final double NS2S = 1.0e-9;
    /** Gyroscope gaps longer than this (s) are treated as one nominal step. */
    private static final double MAX_GYRO_STEP = 0.04;
    private static final double NOMINAL_GYRO_STEP = 0.01;
    /** Process noise: rate noise in (rad/s)^2. */
    private static final double GYRO_NOISE = 0.05 * 0.05;
    /** Measurement noise of the gravity direction, rad^2. */
    private static final double ACCEL_NOISE = 0.5 * 0.5;

    private final Matrix3x3d sensorFromWorld = new Matrix3x3d();
    private final double[] covariance = new double[9];
    private final Vector3d gyroBias = new Vector3d();
    private long lastGyroTimestamp;
    private boolean alignedToGravity;

    private final Vector3d rate = new Vector3d();
    private final Vector3d up = new Vector3d(0.0, 0.0, 1.0);
    private final Vector3d predictedUp = new Vector3d();
    private final Vector3d measuredUp = new Vector3d();
    private final Vector3d innovation = new Vector3d();
    private final Matrix3x3d step = new Matrix3x3d();

    public OrientationEKF() {
        reset();
    }

    public synchronized void reset() {
        sensorFromWorld.setIdentity();
        setDiagonal(covariance, 25.0);
        lastGyroTimestamp = 0;
        alignedToGravity = false;
    }

    public synchronized void setGyroBias(Vector3d bias) {
        gyroBias.setFrom(bias);
    }

    public synchronized boolean isAlignedToGravity() {
        return alignedToGravity;
    }

    /** Prediction with one gyroscope sample (rad/s in sensor axes). */
    public synchronized void processGyro(float[] gyro, long timestampNs) {
        if (lastGyroTimestamp != 0) {
            double dt = (timestampNs - lastGyroTimestamp) * NS2S;
            if (dt <= 0.0 || dt > MAX_GYRO_STEP) {
                dt = NOMINAL_GYRO_STEP;
            }
            // The sensor turning by w*dt turns world vectors seen from it by -w*dt.
            rate.set(-(gyro[0] - gyroBias.x) * dt, -(gyro[1] - gyroBias.y) * dt, -(gyro[2] - gyroBias.z) * dt);
            So3Util.exp(rate, step);
            Matrix3x3d.mult(step, sensorFromWorld, sensorFromWorld);
            // P = F P F^T + Q dt
            double[] f = step.elements;
            double[] fp = multiply(f, covariance);
            double[] fpft = multiply(fp, transpose(f));
            double q = GYRO_NOISE * dt;
            fpft[0] += q;
            fpft[4] += q;
            fpft[8] += q;
            System.arraycopy(fpft, 0, covariance, 0, 9);
        }
        lastGyroTimestamp = timestampNs;
    }

    /** Correction with one accelerometer sample (m/s^2 in sensor axes, reading +g upward at rest). */
    public synchronized void processAccelerometer(float[] accel, long timestampNs) {
        measuredUp.set(accel[0], accel[1], accel[2]);
        if (measuredUp.length() == 0.0) {
            return;
        }
        measuredUp.normalize();
        if (!alignedToGravity) {
            // First sample: tilt the state straight onto gravity.
            So3Util.rotationBetween(up, measuredUp, sensorFromWorld);
            alignedToGravity = true;
            return;
        }
        multiply(sensorFromWorld, up, predictedUp);
        // Innovation: the small rotation taking the predicted up onto the measured one.
        So3Util.rotationBetween(predictedUp, measuredUp, step);
        So3Util.toAxisAngle(step, innovation);
        // K = P (P + R)^-1, correction = K y, P = (I - K) P
        double[] s = covariance.clone();
        s[0] += ACCEL_NOISE;
        s[4] += ACCEL_NOISE;
        s[8] += ACCEL_NOISE;
        double[] sInv = invert(s);
        if (sInv == null) {
            return;
        }
        double[] k = multiply(covariance, sInv);
        rate.set(k[0] * innovation.x + k[1] * innovation.y + k[2] * innovation.z,
                k[3] * innovation.x + k[4] * innovation.y + k[5] * innovation.z,
                k[6] * innovation.x + k[7] * innovation.y + k[8] * innovation.z);
        So3Util.exp(rate, step);
        Matrix3x3d.mult(step, sensorFromWorld, sensorFromWorld);
        double[] ik = new double[9];
        setDiagonal(ik, 1.0);
        for (int i = 0; i < 9; i++) {
            ik[i] -= k[i];
        }
        System.arraycopy(multiply(ik, covariance), 0, covariance, 0, 9);
    }

    /** Writes the sensor-from-world rotation as a column-major 4x4 GL matrix. */
    public synchronized void getGLMatrix(float[] out) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                out[col * 4 + row] = (float) sensorFromWorld.get(row, col);
            }
            out[12 + row] = 0f;
            out[row * 4 + 3] = 0f;
        }
        out[15] = 1f;
    }

    private static void setDiagonal(double[] m, double value) {
        for (int i = 0; i < 9; i++) {
            m[i] = (i % 4 == 0) ? value : 0.0;
        }
    }

    private static void multiply(Matrix3x3d m, Vector3d v, Vector3d out) {
        out.set(m.get(0, 0) * v.x + m.get(0, 1) * v.y + m.get(0, 2) * v.z,
                m.get(1, 0) * v.x + m.get(1, 1) * v.y + m.get(1, 2) * v.z,
                m.get(2, 0) * v.x + m.get(2, 1) * v.y + m.get(2, 2) * v.z);
    }

    private static double[] multiply(double[] a, double[] b) {
        double[] r = new double[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                r[i * 3 + j] = a[i * 3] * b[j] + a[i * 3 + 1] * b[3 + j] + a[i * 3 + 2] * b[6 + j];
            }
        }
        return r;
    }

    private static double[] transpose(double[] a) {
        return new double[] {a[0], a[3], a[6], a[1], a[4], a[7], a[2], a[5], a[8]};
    }

    /** The inverse of a 3x3 matrix, or null when it is singular. */
    private static double[] invert(double[] m) {
        double c00 = m[4] * m[8] - m[5] * m[7];
        double c01 = m[5] * m[6] - m[3] * m[8];
        double c02 = m[3] * m[7] - m[4] * m[6];
        double det = m[0] * c00 + m[1] * c01 + m[2] * c02;
        if (det == 0.0) {
            return null;
        }
        double inv = 1.0 / det;
        return new double[] {
                c00 * inv, (m[2] * m[7] - m[1] * m[8]) * inv, (m[1] * m[5] - m[2] * m[4]) * inv,
                c01 * inv, (m[0] * m[8] - m[2] * m[6]) * inv, (m[2] * m[3] - m[0] * m[5]) * inv,
                c02 * inv, (m[1] * m[6] - m[0] * m[7]) * inv, (m[0] * m[4] - m[1] * m[3]) * inv};
    }
}
