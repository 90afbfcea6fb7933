package com.alipay.mobile.egg.displayer;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A translation along an arc (a quadratic curve bending towards the end's x at the start's y)
 * instead of a straight line. The values are resolved like TranslateAnimation's.
 */
public class ArcTranslateAnimation extends Animation {
    private final int fromXType;
    private final int toXType;
    private final int fromYType;
    private final int toYType;
    private final float fromXValue;
    private final float toXValue;
    private final float fromYValue;
    private final float toYValue;

    private PointF start;
    private PointF control;
    private PointF end;

    public ArcTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue,
                                 int fromYType, float fromYValue, int toYType, float toYValue) {
        this.fromXType = fromXType;
        this.fromXValue = fromXValue;
        this.toXType = toXType;
        this.toXValue = toXValue;
        this.fromYType = fromYType;
        this.fromYValue = fromYValue;
        this.toYType = toYType;
        this.toYValue = toYValue;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        float fromX = resolveSize(fromXType, fromXValue, width, parentWidth);
        float toX = resolveSize(toXType, toXValue, width, parentWidth);
        float fromY = resolveSize(fromYType, fromYValue, height, parentHeight);
        float toY = resolveSize(toYType, toYValue, height, parentHeight);
        start = new PointF(fromX, fromY);
        end = new PointF(toX, toY);
        control = new PointF(toX, fromY);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (start == null) {
            return;
        }
        float u = 1 - interpolatedTime;
        float x = u * u * start.x + 2 * u * interpolatedTime * control.x + interpolatedTime * interpolatedTime * end.x;
        float y = u * u * start.y + 2 * u * interpolatedTime * control.y + interpolatedTime * interpolatedTime * end.y;
        t.getMatrix().setTranslate(x, y);
    }
}
