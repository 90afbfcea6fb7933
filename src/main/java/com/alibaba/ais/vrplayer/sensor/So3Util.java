/*
 * Converts between 3D rotation matrices and rotation vectors, where a rotation vector is the axis
 * scaled by the angle in radians, and builds the rotation that turns one direction into another.
 * exp and rotationBetween both end in buildRotation, which fills a matrix from a vector and two
 * coefficients; toAxisAngle goes the other way. Every method writes into a caller-given result and
 * reuses the static scratch objects below, so calls running at once on different threads would
 * overwrite each other's intermediate values.
 */
package com.alibaba.ais.vrplayer.sensor;

public class So3Util {
    private static Vector3d crossTmp = new Vector3d();
    private static Vector3d axis = new Vector3d();
    private static Vector3d fromDir = new Vector3d();
    private static Vector3d toDir = new Vector3d();
    private static Vector3d diffTmp = new Vector3d();
    private static Matrix3x3d fromFrame = new Matrix3x3d();
    private static Matrix3x3d toFrame = new Matrix3x3d();
    private static Vector3d axisTmp = new Vector3d();
    private static Vector3d axisAngleTmp = new Vector3d();

    // Rodrigues: R = I + sinCoeff * [w]x + cosCoeff * [w]x^2
    private static void buildRotation(Vector3d omega, double sinCoeff, double cosCoeff, Matrix3x3d result) {
        // The diagonal comes from the squared cross-product matrix, for example -(y²+z²), scaled
        // by cosCoeff. Each off-diagonal pair shares one cosCoeff term and takes the sinCoeff term
        // with opposite signs. omega is not normalized here, so the coefficients must already
        // include any division by its length.
        double x = omega.x;
        double y = omega.y;
        double z = omega.z;
        double yy = y * y;
        double zz = z * z;
        result.set(0, 0, 1.0 - ((yy + zz) * cosCoeff));
        double xx = x * x;
        result.set(1, 1, 1.0 - ((xx + zz) * cosCoeff));
        result.set(2, 2, 1.0 - ((xx + yy) * cosCoeff));
        double zSin = z * sinCoeff;
        double xyCos = x * y * cosCoeff;
        result.set(0, 1, xyCos - zSin);
        result.set(1, 0, zSin + xyCos);
        double ySin = y * sinCoeff;
        double xzCos = x * z * cosCoeff;
        result.set(0, 2, xzCos + ySin);
        result.set(2, 0, xzCos - ySin);
        double xSin = sinCoeff * x;
        double yzCos = y * z * cosCoeff;
        result.set(1, 2, yzCos - xSin);
        result.set(2, 1, xSin + yzCos);
    }

    /**
     * Treats omega as axis times angle θ = |omega| and passes sin θ/θ and (1−cos θ)/θ² to
     * buildRotation. Example: omega = (0,0,π/2) falls in the exact branch, gives coefficients 2/π
     * and 4/π², and produces a 90° turn about z.
     */
    public static void exp(Vector3d omega, Matrix3x3d result) {
        double length_squared = Vector3d.dot(omega, omega);
        double sqrt = Math.sqrt(length_squared);
        double cosTerm = 0.5d;
        double sin;
        // Below these thresholds θ is so small that 1−cos θ loses precision to cancellation, so
        // short series in θ² stand in for the coefficients. In the smallest range the cos
        // coefficient keeps its starting value.
        if (length_squared < 1.0E-8d) {
            sin = 1.0d - (length_squared * 0.16666667163372d);
        } else if (length_squared < 1.0E-6d) {
            cosTerm = 0.5d - (0.0416666679084301d * length_squared);
            double sixth = length_squared * 0.16666667163372d;
            sin = 1.0d - (sixth * (1.0d - sixth));
        } else {
            double invTheta = 1.0d / sqrt;
            sin = Math.sin(sqrt) * invTheta;
            cosTerm = (1.0d - Math.cos(sqrt)) * (invTheta * invTheta);
        }
        So3Util.buildRotation(omega, sin, cosTerm, result);
    }

    /**
     * Builds the rotation that takes the direction of from onto the direction of to, about their
     * common perpendicular. The lengths of from and to do not matter.
     */
    public static void rotationBetween(Vector3d from, Vector3d to, Matrix3x3d result) {
        Vector3d.cross(from, to, So3Util.axis);
        Vector3d crossAxis = So3Util.axis;
        // A zero cross product means the inputs are parallel or one is zero. The same direction,
        // or a zero input whose dot product is 0, gives the identity.
        if (crossAxis.length() == 0.0) {
            if (Vector3d.dot(from, to) >= 0.0) {
                result.setIdentity();
                return;
            }
            // opposite directions: rotate by PI about an orthogonal axis
            Vector3d.ortho(from, So3Util.diffTmp);
            So3Util.axisAngleTmp.setFrom(So3Util.diffTmp);
            So3Util.axisAngleTmp.scale(3.141592653589793d / So3Util.axisAngleTmp.length());
            So3Util.buildRotation(So3Util.axisAngleTmp, 0.0, 0.2026423672846756d, result);
            return;
        }
        // Otherwise two orthonormal frames are built, one for from and one for to, each with
        // columns (direction, axis, axis × direction). Both frames share the axis column, so their
        // product leaves the axis fixed.
        So3Util.fromDir.setFrom(from);
        So3Util.toDir.setFrom(to);
        So3Util.axis.normalize();
        So3Util.fromDir.normalize();
        So3Util.toDir.normalize();
        Matrix3x3d fromMatrix = So3Util.fromFrame;
        fromMatrix.setColumn(0, So3Util.fromDir);
        fromMatrix.setColumn(1, So3Util.axis);
        Vector3d.cross(So3Util.axis, So3Util.fromDir, So3Util.crossTmp);
        fromMatrix.setColumn(2, So3Util.crossTmp);
        Matrix3x3d toMatrix = So3Util.toFrame;
        toMatrix.setColumn(0, So3Util.toDir);
        toMatrix.setColumn(1, So3Util.axis);
        Vector3d.cross(So3Util.axis, So3Util.toDir, So3Util.crossTmp);
        toMatrix.setColumn(2, So3Util.crossTmp);
        // transpose fromMatrix in place
        double swap01 = fromMatrix.elements[1];
        fromMatrix.elements[1] = fromMatrix.elements[3];
        fromMatrix.elements[3] = swap01;
        double swap02 = fromMatrix.elements[2];
        fromMatrix.elements[2] = fromMatrix.elements[6];
        fromMatrix.elements[6] = swap02;
        double swap12 = fromMatrix.elements[5];
        fromMatrix.elements[5] = fromMatrix.elements[7];
        fromMatrix.elements[7] = swap12;
        // The frame is orthonormal, so its transpose is its inverse. result = toFrame · fromFrameᵀ
        // therefore sends fromDir to toDir.
        Matrix3x3d.mult(toMatrix, fromMatrix, result);
    }

    /**
     * Does the inverse of exp and writes axis times angle. cos θ comes from the trace, and the
     * antisymmetric part gives sin θ times the axis, which is stored in result first. Example: a
     * 90° turn about z, with rows (0,−1,0),(1,0,0),(0,0,1), has trace 1, so cos θ = 0 and result =
     * (0,0,1) with sin θ = 1. The middle branch then scales by acos(0) = π/2, giving (0,0,π/2).
     */
    public static void toAxisAngle(Matrix3x3d matrix, Vector3d result) {
        double traceMinusOne = ((matrix.get(0, 0) + matrix.get(1, 1)) + matrix.get(2, 2)) - 1.0d;
        double cosAngle = traceMinusOne * 0.5d;
        result.set((matrix.get(2, 1) - matrix.get(1, 2)) / 2.0d, (matrix.get(0, 2) - matrix.get(2, 0)) / 2.0d, (matrix.get(1, 0) - matrix.get(0, 1)) / 2.0d);
        double sinAngle = result.length();
        // The ranges choose the inverse function that is best conditioned for the angle. asin is
        // used near zero, acos in the middle, and a separate axis recovery near a half turn, where
        // sin θ and the antisymmetric part shrink toward zero.
        if (cosAngle <= 0.7071067811865476d) {
            if (cosAngle > -0.7071067811865476d) {
                result.scale(Math.acos(cosAngle) / sinAngle);
                return;
            }
            // Near a half turn the axis comes from the symmetric part. Each diagonal entry minus
            // cos θ equals (1−cos θ) times a squared axis component, and half the sum of each
            // opposite off-diagonal pair gives the product of two components.
            double angle = 3.141592653589793d - Math.asin(sinAngle);
            double diag0 = matrix.get(0, 0) - cosAngle;
            double diag1 = matrix.get(1, 1) - cosAngle;
            double diag2 = matrix.get(2, 2) - cosAngle;
            Vector3d axisVector = So3Util.axisTmp;
            // Row 0 is chosen only when diag0² is strictly larger than both other squares.
            // Otherwise row 1 or row 2 is chosen, whichever square is larger, and a tie goes to
            // row 2.
            if ((diag0 * diag0 <= diag1 * diag1) || (diag0 * diag0 <= diag2 * diag2)) {
                if (diag1 * diag1 > diag2 * diag2) {
                    axisVector.set((matrix.get(1, 0) + matrix.get(0, 1)) / 2.0d, diag1, (matrix.get(2, 1) + matrix.get(1, 2)) / 2.0d);
                } else {
                    axisVector.set((matrix.get(0, 2) + matrix.get(2, 0)) / 2.0d, (matrix.get(2, 1) + matrix.get(1, 2)) / 2.0d, diag2);
                }
            } else {
                axisVector.set(diag0, (matrix.get(1, 0) + matrix.get(0, 1)) / 2.0d, (matrix.get(0, 2) + matrix.get(2, 0)) / 2.0d);
            }
            // The symmetric part fixes the axis only up to sign. The axis is therefore flipped to
            // agree with the antisymmetric vector before it is scaled to the angle.
            if (Vector3d.dot(axisVector, result) < 0.0) {
                axisVector.scale(-1.0d);
            }
            axisVector.normalize();
            axisVector.scale(angle);
            result.setFrom(axisVector);
        } else if (sinAngle > 0.0) {
            result.scale(Math.asin(sinAngle) / sinAngle);
        }
    }
}
