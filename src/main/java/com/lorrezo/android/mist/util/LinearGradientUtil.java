/*
 * Geometry for linear gradients: turns color stop dimensions into positions from 0 to 1 along the
 * gradient line, and computes start and end points for an angle inside a box centered on the
 * origin. A helper moves points into top-left, y-down coordinates.
 */
package com.lorrezo.android.mist.util;

import com.lorrezo.android.mist.flex.node.FlexDimension;

public class LinearGradientUtil {
    /**
     * Returns null when no stop is usable. Absolute stops become px divided by vectorLengthPx,
     * percents are divided by 100, and -1 marks unset entries.
     */
    public static float[] getColorStopPercents(FlexDimension[] stops, double vectorLengthPx) {
        float[] percents = null;
        // dimension type 1: absolute value, 2: percent
        for (int i = 0; i < stops.length; i++) {
            if (stops[i] == null || (stops[i].type != 1 && stops[i].type != 2)) {
                continue;
            }
            if (percents == null) {
                percents = new float[stops.length];
                for (int j = 0; j < percents.length; j++) {
                    percents[j] = -1;
                }
            }
            if (stops[i].type == 1) {
                percents[i] = (float)(stops[i].getValuePx(FlexParseUtil.getDensity()) / vectorLengthPx);
            } else if (stops[i].type == 2) {
                percents[i] = stops[i].value / 100f;
            }
        }
        if (percents != null) {
            // fill unset stops by interpolating between the nearest set ones
            int lastStop = 0;
            for (int i = 0; i < percents.length; i++) {
                if (i == 0 && Float.compare(percents[i], -1) == 0) {
                    percents[i] = 0;
                } else if (Float.compare(percents[i], -1) == 0 && i != percents.length-1) {
                    continue;
                }
                if (i == percents.length-1 && Float.compare(percents[i], -1) == 0) {
                    percents[i] = 1;
                }
                if (i - lastStop > 1) {
                    float step = (percents[i] - percents[lastStop]) / (i - lastStop);
                    for (int j = lastStop + 1; j < i; j++) {
                        percents[j] = percents[j - 1] + step;
                    }
                }
                lastStop = i;
            }
        }
        return percents;
    }

    private static double vectorLength(Point point) {
        return Math.sqrt(point.x*point.x + point.y*point.y);
    }

    public static Point convertCoord(double width, double height, Point coord) {
        // Moves the origin to the box center and flips y, so (10, 5) in a 100 by 50 box becomes
        // (60, 20).
        return new Point(coord.x + width/2f, -coord.y + height/2f);
    }

    public static Point getStartPoint(double width, double height, Point coord) {
        // The start point mirrors coord through the center.
        return new Point(-coord.x, -coord.y);
    }

    public static Point getEndPoint(double width, double height, double angle) {
        Point vB1;
        // Picks the box corner in the angle's quadrant, with angle in degrees; 270 and above takes
        // the last branch, and negative angles take the first.
        if (angle < 90) {
            vB1 = new Point(0+width/2, 0+height/2);
        } else if (angle < 180) {
            vB1 = new Point(0-width/2, 0+height/2);
        } else if (angle < 270) {
            vB1 = new Point(0-width/2, 0-height/2);
        } else {
            vB1 = new Point(0+width/2, 0-height/2);
        }
        double tAngle = Math.toRadians(angle);
        Point vO1 = new Point(Math.cos(tAngle), Math.sin(tAngle));

        double dot = (vB1.x*vO1.x + vB1.y*vO1.y);
        // With a unit direction vector, alpha reduces to the dot product, so the end point is the
        // corner projected onto the direction: angle 0 in a 100 by 50 box gives (50, 0).
        double alpha = dot / vectorLength(vB1) * vectorLength(vO1) * vectorLength(vB1);
        return new Point(alpha*vO1.x, alpha*vO1.y);
    }

    public static double len(Point p1, Point p2) {
        return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    public static class Point {
        double x;
        double y;
        Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
