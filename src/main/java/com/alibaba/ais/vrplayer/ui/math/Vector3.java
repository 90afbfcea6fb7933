package com.alibaba.ais.vrplayer.ui.math;

/**
 * A mutable vector in 3-d space. The operations change this vector and return it, so calls chain;
 * the constants are shared and must not be changed (copy() them first).
 */
public class Vector3 {
    public static final Vector3 ZERO = new Vector3(0f, 0f, 0f);
    public static final Vector3 X_AXIS = new Vector3(1f, 0f, 0f);
    public static final Vector3 Y_AXIS = new Vector3(0f, 1f, 0f);
    public static final Vector3 Z_AXIS = new Vector3(0f, 0f, 1f);
    public static final Vector3 UP = Y_AXIS;
    public static final Vector3 FORWARD = new Vector3(0f, 0f, -1f);

    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(Vector3 v) {
        set(v);
    }

    public static float length(float x, float y, float z) {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Writes a - b into dest and returns dest.
     */
    public static Vector3 subtract(Vector3 a, Vector3 b, Vector3 dest) {
        return dest.set(a).subtract(b);
    }

    public final Vector3 set(Vector3 v) {
        x = v.x;
        y = v.y;
        z = v.z;
        return this;
    }

    public final Vector3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    /**
     * Sets this to the point m * (x, y, z, 1), divided by the resulting w.
     */
    public final Vector3 multiply(Matrix4 m) {
        float[] e = m.values;
        float nx = e[0] * x + e[4] * y + e[8] * z + e[12];
        float ny = e[1] * x + e[5] * y + e[9] * z + e[13];
        float nz = e[2] * x + e[6] * y + e[10] * z + e[14];
        float nw = e[3] * x + e[7] * y + e[11] * z + e[15];
        if (nw != 0f && nw != 1f) {
            nx /= nw;
            ny /= nw;
            nz /= nw;
        }
        x = nx;
        y = ny;
        z = nz;
        return this;
    }

    public final Vector3 setFrom(Vector3 v) {
        return set(v);
    }

    public final Vector3 copy() {
        return new Vector3(this);
    }

    public final Vector3 add(Vector3 v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    public final Vector3 subtract(Vector3 v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
        return this;
    }

    public final Vector3 multiply(float f) {
        x *= f;
        y *= f;
        z *= f;
        return this;
    }

    public final float dot(Vector3 v) {
        return x * v.x + y * v.y + z * v.z;
    }

    /**
     * Sets this to this x v.
     */
    public final Vector3 cross(Vector3 v) {
        float cx = y * v.z - z * v.y;
        float cy = z * v.x - x * v.z;
        float cz = x * v.y - y * v.x;
        x = cx;
        y = cy;
        z = cz;
        return this;
    }

    public final float length() {
        return length(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Vector3)) {
            return false;
        }
        Vector3 v = (Vector3) o;
        return Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0 && Float.compare(z, v.z) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * Float.floatToIntBits(x) + Float.floatToIntBits(y)) + Float.floatToIntBits(z);
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + "," + z + ")";
    }
}
