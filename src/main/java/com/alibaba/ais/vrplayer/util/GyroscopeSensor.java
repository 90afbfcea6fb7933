package com.alibaba.ais.vrplayer.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.opengl.Matrix;

import com.alibaba.ais.vrplayer.sensor.GyroBiasEstimator;
import com.alibaba.ais.vrplayer.sensor.OrientationEKF;
import com.alibaba.ais.vrplayer.sensor.So3Util;
import com.alibaba.ais.vrplayer.sensor.Vector3d;
import com.alibaba.ais.vrplayer.sensor.Matrix3x3d;

/**
 * The head orientation from the motion sensors, by fusion mode: 1 fuses gyroscope and
 * accelerometer in the filter; 2 and 3 do the same after estimating the gyroscope offset while the
 * device lies still (from CALIBRATE_WAIT_TIME after the first gyroscope sample); 4 integrates the
 * gyroscope on its own and follows the rotation-vector heading. Samples are only used while
 * rendering is registered (registerRender).
 */
public class GyroscopeSensor {
    private static final float NS2S = 1.0e-9f;

    /** Shared by every instance: the offset estimate outlives one player. */
    static final GyroBiasEstimator estimator = new GyroBiasEstimator();
    static final GyroBiasEstimator.Estimate estimateOutput = new GyroBiasEstimator.Estimate();
    /** Time (ns) of the first gyroscope sample seen, -1 before. */
    static long calibrateTimestamp = -1;

    /** How long (ns) after the first gyroscope sample the offset estimation starts. */
    final long CALIBRATE_WAIT_TIME = 1000000000L;

    final OrientationEKF ekf = new OrientationEKF();
    volatile boolean mRender;
    volatile int mFusionMode;
    volatile boolean gyroInited;
    volatile boolean calibrated;

    final float[] rotationMatrix = new float[16];
    final float[] vecOrientation = new float[3];
    final float[] newVecOrientation = new float[3];
    final float[] deltaVecOrientation = new float[3];

    private final SensorManager sensorManager;
    private final GyroscopeSensorListener listener = new GyroscopeSensorListener(this);
    private final int screenOrientation;
    private final float[] output = new float[16];

    // mode 4: the gyroscope integrated alone
    private final Matrix3x3d gyroRotation = new Matrix3x3d();
    private final Matrix3x3d gyroStep = new Matrix3x3d();
    private final Vector3d gyroDelta = new Vector3d();
    private long lastGyroTimestamp;

    /**
     * @param screenOrientation the screen orientation the view is laid out for (0 portrait,
     *                          1 landscape), as getScreenOrientation reports it
     * @param fusionMode        1 to 4, see the class comment
     */
    public GyroscopeSensor(Context context, int screenOrientation, int fusionMode) {
        this.screenOrientation = screenOrientation;
        this.mFusionMode = fusionMode;
        this.sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        gyroRotation.setIdentity();
        Matrix.setIdentityM(output, 0);
        onResume();
    }

    public final void registerRender() {
        mRender = true;
    }

    public final void unregisterRender() {
        mRender = false;
    }

    public final void setFusionMode(int mode) {
        mFusionMode = mode;
    }

    public final int getScreenOrientation() {
        return screenOrientation;
    }

    /** Ready once the gyroscope delivered (and, when fusing, gravity aligned the filter). */
    public final boolean isSensorReady() {
        return gyroInited && (mFusionMode == 4 || ekf.isAlignedToGravity());
    }

    /** The current sensor-from-world rotation as a column-major 4x4 GL matrix. */
    public final float[] getRotationMatrixOutput() {
        if (mFusionMode == 4) {
            synchronized (gyroRotation) {
                for (int row = 0; row < 3; row++) {
                    for (int col = 0; col < 3; col++) {
                        output[col * 4 + row] = (float) gyroRotation.get(row, col);
                    }
                }
            }
        } else {
            ekf.getGLMatrix(output);
        }
        return output;
    }

    /** Copies the event's three axis values. */
    final void processEventData(SensorEvent event, float[] values) {
        values[0] = event.values[0];
        values[1] = event.values[1];
        values[2] = event.values[2];
    }

    /** Mode 4: integrates one gyroscope sample into the gyroscope-only rotation. */
    final void processGyro(SensorEvent event) {
        if (lastGyroTimestamp != 0) {
            float dt = (event.timestamp - lastGyroTimestamp) * NS2S;
            gyroDelta.set(-event.values[0] * dt, -event.values[1] * dt, -event.values[2] * dt);
            synchronized (gyroRotation) {
                So3Util.exp(gyroDelta, gyroStep);
                Matrix3x3d.mult(gyroStep, gyroRotation, gyroRotation);
            }
        }
        lastGyroTimestamp = event.timestamp;
        gyroInited = true;
    }

    public final void onResume() {
        if (sensorManager == null) {
            return;
        }
        register(Sensor.TYPE_ACCELEROMETER);
        register(Sensor.TYPE_GYROSCOPE);
        register(Sensor.TYPE_ROTATION_VECTOR);
    }

    public final void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        lastGyroTimestamp = 0;
    }

    private void register(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }
}
