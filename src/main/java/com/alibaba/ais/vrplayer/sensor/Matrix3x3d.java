package com.alibaba.ais.vrplayer.sensor;

/**
 * A mutable double-precision 3x3 matrix, row-major: element (row, col) is elements[row * 3 + col].
 */
public class Matrix3x3d {
    public final double[] elements = new double[9];

    public void set(int row, int col, double value) {
        elements[row * 3 + col] = value;
    }

    public double get(int row, int col) {
        return elements[row * 3 + col];
    }

    public void setIdentity() {
        for (int i = 0; i < 9; i++) {
            elements[i] = (i % 4 == 0) ? 1.0 : 0.0;
        }
    }

    public void setColumn(int col, Vector3d v) {
        elements[col] = v.x;
        elements[3 + col] = v.y;
        elements[6 + col] = v.z;
    }

    /** Writes a * b into result (result may be a or b). */
    public static void mult(Matrix3x3d a, Matrix3x3d b, Matrix3x3d result) {
        double[] r = new double[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                r[i * 3 + j] = a.get(i, 0) * b.get(0, j) + a.get(i, 1) * b.get(1, j) + a.get(i, 2) * b.get(2, j);
            }
        }
        System.arraycopy(r, 0, result.elements, 0, 9);
    }
}
