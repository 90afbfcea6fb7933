package com.ant.phone.imu.math;

/** Stand-in for the IMU library's math: a point through a 4x4 column-major matrix. */
public final class MathUtils {
    private MathUtils() {
    }

    public static void transformPoint(Vector3f in, Vector3f out, float[] m) {
        float x = m[0] * in.x + m[4] * in.y + m[8] * in.z + m[12];
        float y = m[1] * in.x + m[5] * in.y + m[9] * in.z + m[13];
        float z = m[2] * in.x + m[6] * in.y + m[10] * in.z + m[14];
        out.x = x;
        out.y = y;
        out.z = z;
    }
}
