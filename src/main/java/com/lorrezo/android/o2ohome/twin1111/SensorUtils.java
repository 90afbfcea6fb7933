package com.lorrezo.android.o2ohome.twin1111;

import android.hardware.SensorManager;

/**
 * The tilt effect's sensor helpers: whether the effect is on, and the rotation vector's matrix and
 * orientation (azimuth, pitch, roll) by the platform's SensorManager.
 */
public class SensorUtils {

    /** Whether the tilt effect uses the sensor; no switch for it is known, so it is on. */
    public static boolean isSensorOpen() {
        return true;
    }

    public static void getMatrixFromVector(float[] rotationMatrix, float[] rotationVector) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
    }

    public static void getOrientationFromMatrix(float[] rotationMatrix, float[] orientation) {
        SensorManager.getOrientation(rotationMatrix, orientation);
    }
}
