package com.alibaba.ais.vrplayer.sensor;

/**
 * A mutable double-precision 3-vector for the head-tracking maths.
 */
public class Vector3d {
    public double x;
    public double y;
    public double z;

    public Vector3d() {
    }

    public Vector3d(double x, double y, double z) {
        set(x, y, z);
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setFrom(Vector3d v) {
        set(v.x, v.y, v.z);
    }

    public void scale(double s) {
        x *= s;
        y *= s;
        z *= s;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /** Scales to unit length; a zero vector stays zero. */
    public void normalize() {
        double len = length();
        if (len != 0.0) {
            scale(1.0 / len);
        }
    }

    public static double dot(Vector3d a, Vector3d b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    /** Writes a x b into result (result may not be a or b). */
    public static void cross(Vector3d a, Vector3d b, Vector3d result) {
        result.set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    /**
     * Writes into result a unit vector orthogonal to v: v crossed with the axis along v's
     * smallest component.
     */
    public static void ortho(Vector3d v, Vector3d result) {
        double ax = Math.abs(v.x), ay = Math.abs(v.y), az = Math.abs(v.z);
        Vector3d axis;
        if (ax <= ay && ax <= az) {
            axis = new Vector3d(1.0, 0.0, 0.0);
        } else if (ay <= az) {
            axis = new Vector3d(0.0, 1.0, 0.0);
        } else {
            axis = new Vector3d(0.0, 0.0, 1.0);
        }
        cross(v, axis, result);
        result.normalize();
    }
}
