package com.alibaba.ais.vrplayer.ui.math;

/**
 * A mutable rotation quaternion w + xi + yj + zk; the operations change it and return it.
 */
public class Quaternion {
    public float w = 1f;
    public float x;
    public float y;
    public float z;

    public final Quaternion identity() {
        return set(1f, 0f, 0f, 0f);
    }

    public final Quaternion set(float w, float x, float y, float z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public final Quaternion setFrom(Quaternion q) {
        return set(q.w, q.x, q.y, q.z);
    }

    /**
     * Sets this to the rotation that turns the forward axis (0, 0, -1) to direction, with up as
     * the up direction. A zero direction gives the identity.
     */
    public final Quaternion lookAt(Vector3 direction, Vector3 up) {
        float len = direction.length();
        if (len == 0f) {
            return identity();
        }
        // basis: back = -direction, right = up x back, newUp = back x right
        float bx = -direction.x / len, by = -direction.y / len, bz = -direction.z / len;
        float rx = up.y * bz - up.z * by;
        float ry = up.z * bx - up.x * bz;
        float rz = up.x * by - up.y * bx;
        float rl = (float) Math.sqrt(rx * rx + ry * ry + rz * rz);
        if (rl == 0f) {
            return identity();
        }
        rx /= rl;
        ry /= rl;
        rz /= rl;
        float ux = by * rz - bz * ry;
        float uy = bz * rx - bx * rz;
        float uz = bx * ry - by * rx;
        // rotation matrix with columns right, up, back
        float m00 = rx, m01 = ux, m02 = bx;
        float m10 = ry, m11 = uy, m12 = by;
        float m20 = rz, m21 = uz, m22 = bz;
        float trace = m00 + m11 + m22;
        if (trace > 0f) {
            float s = (float) Math.sqrt(trace + 1f) * 2f;
            return set(0.25f * s, (m21 - m12) / s, (m02 - m20) / s, (m10 - m01) / s);
        } else if (m00 > m11 && m00 > m22) {
            float s = (float) Math.sqrt(1f + m00 - m11 - m22) * 2f;
            return set((m21 - m12) / s, 0.25f * s, (m01 + m10) / s, (m02 + m20) / s);
        } else if (m11 > m22) {
            float s = (float) Math.sqrt(1f + m11 - m00 - m22) * 2f;
            return set((m02 - m20) / s, (m01 + m10) / s, 0.25f * s, (m12 + m21) / s);
        } else {
            float s = (float) Math.sqrt(1f + m22 - m00 - m11) * 2f;
            return set((m10 - m01) / s, (m02 + m20) / s, (m12 + m21) / s, 0.25f * s);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Quaternion)) {
            return false;
        }
        Quaternion q = (Quaternion) o;
        return Float.compare(w, q.w) == 0 && Float.compare(x, q.x) == 0 && Float.compare(y, q.y) == 0
                && Float.compare(z, q.z) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * (31 * Float.floatToIntBits(w) + Float.floatToIntBits(x)) + Float.floatToIntBits(y))
                + Float.floatToIntBits(z);
    }
}
