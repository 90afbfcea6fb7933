package com.alipay.mobile.scan.arplatform.app.animation;

/**
 * A point of an animated path: where a segment ends, the segment's kind (mOperation: 1 a line,
 * 2 a quadratic curve, 3 a cubic curve, anything else a jump) and its control points.
 * PathEvaluator moves along the segment from the previous point to this one.
 */
public class PathPoint {
    public float mX;
    public float mY;
    public float mContorl0X;
    public float mContorl0Y;
    public float mContorl1X;
    public float mContorl1Y;
    public int mOperation;

    /** A jump to (x, y): no segment leads there. */
    public static PathPoint moveTo(float x, float y) {
        PathPoint point = new PathPoint();
        point.mX = x;
        point.mY = y;
        return point;
    }
}
