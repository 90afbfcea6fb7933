/*
 * Interpolates a point along one path segment for an animator. The kind of segment is taken from
 * endValue.mOperation: 3 is a cubic Bézier curve, 2 a quadratic curve, 1 a straight line, and any
 * other value jumps straight to the end point. Control points are always read from endValue, and
 * startValue supplies only its position.
 */
package com.alipay.mobile.scan.arplatform.app.animation;

import android.animation.TypeEvaluator;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 用于评估贝塞尔曲线
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

    /**
     * 构造函数
     */
    public PathEvaluator() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {
        float x = 0.0f;
        float y = 0.0f;

        // The two control points stored on the end point weight the middle of the curve; at t=0
        // the result is the start point and at t=1 the end point.
        if (endValue.mOperation == 3) { // cubic curve
            x = startValue.mX * (1 - t) * (1 - t) * (1 - t)
                    + 3 * endValue.mContorl0X * t * (1 - t) * (1 - t)
                    + 3 * endValue.mContorl1X * t * t * (1 - t)
                    + endValue.mX * t * t * t;

            y = startValue.mY * (1 - t) * (1 - t) * (1 - t)
                    + 3 * endValue.mContorl0Y * t * (1 - t) * (1 - t)
                    + 3 * endValue.mContorl1Y * t * t * (1 - t)
                    + endValue.mY * t * t * t;

        } else if (endValue.mOperation == 2) { // Quad
            // For example, start (0,0), control (10,0), end (10,10) at t=0.5 give x = 0 + 5 + 2.5
            // = 7.5 and y = 0 + 0 + 2.5 = 2.5.
            x = (1 - t) * (1 - t) * startValue.mX
                    + 2 * t * (1 - t) * endValue.mContorl0X
                    + t * t * endValue.mX;

            y = (1 - t) * (1 - t) * startValue.mY
                    + 2 * t * (1 - t) * endValue.mContorl0Y
                    + t * t * endValue.mY;
        } else if (endValue.mOperation == 1) { // line
            // For example, (0,0) to (10,20) at t=0.25 gives (2.5, 5).
            x = startValue.mX + t * (endValue.mX - startValue.mX);
            y = startValue.mY + t * (endValue.mY - startValue.mY);
        } else {
            // Any other operation ignores t and returns the end point.
            x = endValue.mX;
            y = endValue.mY;
        }
        return PathPoint.moveTo(x, y);
    }
}
