package com.alipay.android.phone.alice.internal;

import java.util.Arrays;

/**
 * Matrix helpers of the trackers: a 4x4 matrix (column-major, as OpenGL keeps it) printed, or
 * split into translation (0-2), scale (3-5) and rotation angles about x, y and z in radians (6-8).
 */
public final class Ant2DTracker {
    private Ant2DTracker() {
    }

    public static String getMatrixPrintStr(float[] matrix) {
        return Arrays.toString(matrix);
    }

    public static String getDecomposePrintStr(float[] decomposed) {
        return Arrays.toString(decomposed);
    }

    /** Null unless the matrix has 16 entries. */
    public static float[] decomposeMatrix(float[] m) {
        if (m == null || m.length != 16) {
            return null;
        }
        float sx = length(m[0], m[1], m[2]);
        float sy = length(m[4], m[5], m[6]);
        float sz = length(m[8], m[9], m[10]);
        if (sx == 0 || sy == 0 || sz == 0) {
            return null;
        }
        // rotation entries r(row, col) of the matrix without its scale
        float r10 = m[1] / sx;
        float r00 = m[0] / sx;
        float r20 = m[2] / sx;
        float r21 = m[6] / sy;
        float r22 = m[10] / sz;
        float ry = (float) Math.asin(Math.max(-1f, Math.min(1f, -r20)));
        float rx = (float) Math.atan2(r21, r22);
        float rz = (float) Math.atan2(r10, r00);
        return new float[] {m[12], m[13], m[14], sx, sy, sz, rx, ry, rz};
    }

    private static float length(float x, float y, float z) {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }
}
