/*
 * Angle helpers in degrees: wrap an angle into -180..180 or 0..360, and give the direction from an
 * origin to a point as a 0..360 angle.
 */
package com.alipay.android.phone.wealth.tally.uiwight.piechart;

public class DegreeUtil {

    public static float normalizeAngleSigned(float angle) {
        // Java's % keeps the sign of the dividend, so 540 gives 180 and -450 gives -90.
        angle %= 360.0F;
        if (angle < -180.0F) {
            angle += 360.0F;
        } else if (angle > 180.0F) {
            angle -= 360.0F;
        }
        return angle;
    }

    public static float angleBetweenPoints(Point point, Point origin) {
        float dx = point.x - origin.x;
        float dy = point.y - origin.y;
        double distance = Math.hypot(Math.abs(dx), Math.abs(dy));
        // asin of |dy| over the distance always gives 0..90; e.g. dx=-1, dy=1 gives 45, which
        // becomes 135.
        float degrees = (float) (Math.asin(Math.abs(dy) / distance) / Math.PI * 180.0D);
        // Map the first-quadrant angle onto the full circle by the signs of dx and dy
        if ((dx <= 0.0F) && (dy <= 0.0F)) {
            degrees += 180.0F;
        } else if ((dx >= 0.0F) && (dy <= 0.0F)) {
            degrees = 360.0F - degrees;
        } else if ((dx <= 0.0F) && (dy >= 0.0F)) {
            degrees = 180.0F - degrees;
        }
        return degrees;
    }

    public static float normalizeAngleUnsigned(float angle) {
        // -30 stays -30 here, then becomes 330.
        angle %= 360.0F;
        if (angle < 0.0F) {
            angle += 360.0F;
        }
        return angle;
    }
}
