package com.alibaba.ais.vrplayer.ui.math;

import android.opengl.Matrix;

/**
 * A mutable 4x4 matrix in OpenGL's column-major order (android.opengl.Matrix layout). The
 * operations change this matrix and return it, so calls chain: each one post-multiplies, so
 * identity().scale(s).rotate(q).translate(t) gives S * R * T.
 */
public class Matrix4 {
    public final float[] values = new float[16];
    private final float[] temp = new float[16];

    public Matrix4() {
        identity();
    }

    public Matrix4(Matrix4 m) {
        setFrom(m);
    }

    /**
     * Writes left * right into dest and returns dest; dest may be one of the inputs.
     */
    public static Matrix4 multiply(Matrix4 left, Matrix4 right, Matrix4 dest) {
        Matrix.multiplyMM(dest.temp, 0, left.values, 0, right.values, 0);
        System.arraycopy(dest.temp, 0, dest.values, 0, 16);
        return dest;
    }

    public final Matrix4 identity() {
        Matrix.setIdentityM(values, 0);
        return this;
    }

    public final Matrix4 setFrom(Matrix4 m) {
        System.arraycopy(m.values, 0, values, 0, 16);
        return this;
    }

    public final Matrix4 copy() {
        return new Matrix4(this);
    }

    /** The values themselves (column-major), as GL's uniform calls take them. */
    public final float[] toFloatArray() {
        return values;
    }

    public final Matrix4 scale(float x, float y, float z) {
        Matrix.scaleM(values, 0, x, y, z);
        return this;
    }

    public final Matrix4 translate(Vector3 v) {
        Matrix.translateM(values, 0, v.x, v.y, v.z);
        return this;
    }

    /**
     * Post-multiplies by the rotation of the unit quaternion q.
     */
    public final Matrix4 rotate(Quaternion q) {
        float w = q.w, x = q.x, y = q.y, z = q.z;
        float[] r = new float[16];
        r[0] = 1f - 2f * (y * y + z * z);
        r[1] = 2f * (x * y + w * z);
        r[2] = 2f * (x * z - w * y);
        r[4] = 2f * (x * y - w * z);
        r[5] = 1f - 2f * (x * x + z * z);
        r[6] = 2f * (y * z + w * x);
        r[8] = 2f * (x * z + w * y);
        r[9] = 2f * (y * z - w * x);
        r[10] = 1f - 2f * (x * x + y * y);
        r[15] = 1f;
        Matrix.multiplyMM(temp, 0, values, 0, r, 0);
        System.arraycopy(temp, 0, values, 0, 16);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Matrix4 && java.util.Arrays.equals(values, ((Matrix4) o).values);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(values);
    }
}
