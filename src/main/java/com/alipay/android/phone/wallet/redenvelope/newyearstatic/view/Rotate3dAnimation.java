package com.alipay.android.phone.wallet.redenvelope.newyearstatic.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through (centerX, centerY) from fromDegrees to toDegrees,
 * moving it away in depth from fromDepth to toDepth and scaling it from (fromScaleX, fromScaleY) to
 * (toScaleX, toScaleY) on the way: the two halves of a card flip.
 */
public class Rotate3dAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float fromDepth;
    private final float toDepth;
    private final float fromScaleX;
    private final float toScaleX;
    private final float fromScaleY;
    private final float toScaleY;
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                             float fromDepth, float toDepth, float fromScaleX, float toScaleX,
                             float fromScaleY, float toScaleY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.fromDepth = fromDepth;
        this.toDepth = toDepth;
        this.fromScaleX = fromScaleX;
        this.toScaleX = toScaleX;
        this.fromScaleY = fromScaleY;
        this.toScaleY = toScaleY;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        float depth = fromDepth + (toDepth - fromDepth) * interpolatedTime;
        float scaleX = fromScaleX + (toScaleX - fromScaleX) * interpolatedTime;
        float scaleY = fromScaleY + (toScaleY - fromScaleY) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0.0f, 0.0f, depth);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(centerX, centerY);
    }
}
