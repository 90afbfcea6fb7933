package com.ant.phone.imu.math;

/** Stand-in for the IMU library's vector: x, y, z with the angle between two and the cross product. */
public class Vector3f {
    public float x;
    public float y;
    public float z;

    public Vector3f() {
    }

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The angle to the other vector in radians. */
    public float angle(Vector3f other) {
        double lengths = Math.sqrt(x * x + y * y + z * z) * Math.sqrt(other.x * other.x + other.y * other.y + other.z * other.z);
        if (lengths == 0) {
            return 0f;
        }
        double cos = (x * other.x + y * other.y + z * other.z) / lengths;
        return (float) Math.acos(Math.max(-1.0, Math.min(1.0, cos)));
    }

    /** Sets this vector to a x b. */
    public void cross(Vector3f a, Vector3f b) {
        float cx = a.y * b.z - a.z * b.y;
        float cy = a.z * b.x - a.x * b.z;
        float cz = a.x * b.y - a.y * b.x;
        x = cx;
        y = cy;
        z = cz;
    }
}
