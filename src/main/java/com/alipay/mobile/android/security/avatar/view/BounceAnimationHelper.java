/*
 * Holds the state for a short bounce that eases the cropper's image back into valid bounds.
 * ImageCropperView fills currentRect, clipRect and currentMatrix with copies and computes per-step
 * deltas. It then sets listener, attaches updateListener and starts animator. On each tick, the
 * change in the animator's 0 to 10 integer value becomes a translation and scale increment handed
 * to the listener. The caller runs reset before each start, so old listeners and progress are
 * dropped.
 */
package com.alipay.mobile.android.security.avatar.view;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.alipay.mobile.android.security.avatar.common.ReflectionUtil;

/**
 * 用于处理ImageCropperView的缩放的动画和回弹效果
 */
public final class BounceAnimationHelper {

    /**
     * 监听器 用于获取回弹移动的变换参数 x,y,scale
     */
    public interface TransformListener {

        /**
         * Receives only the increment since the previous tick, not a running total, so the
         * receiver applies it on top of its current matrix.
         */
        public abstract void onTransform(float dx, float dy, float dScale);
    }

    //当前矩形
    final RectF currentRect = new RectF();
    /**
     * Working copy of the image matrix at release; the caller adjusts this copy to measure the
     * needed correction without touching the live matrix.
     */
    final Matrix currentMatrix = new Matrix();
    //参考矩形 有效缩放范围的矩形
    final RectF clipRect = new RectF();
    /**
     * x,y,scale的递增步长
     */
    float stepX, stepY, stepScale;
    /**
     * the matrixValues for getting scale
     */
    private final float[] matrixValues = new float[9];
    /**
     * The last animated value, so each update only applies the change since the previous callback
     */
    int lastAnimatedValue = 0;

    /**
     * The default bounce back animation duration
     */
    private static final int DEFAULT_ANIMATION_DURATION = 100;

    /**
     * Counts from 0 to 10 with no repeat; the ten units match the caller dividing dx, dy and the
     * scale correction into ten steps.
     */
    final ValueAnimator animator;
    final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            // Does nothing once reset has cleared the listener, so a late tick after a cancel has
            // no effect.
            if (listener == null) return;
            Integer animatedValue = (Integer) animation.getAnimatedValue();
            if (animatedValue == null) return;
            // Only the delta is applied. If ticks report 3 and then 7, the listener gets 3 steps
            // and then 4 steps, so dx is stepX*3 and then stepX*4. Once the value reaches 10, the
            // sums equal the full dx and dy, and the scale equals stepScale to the tenth.
            int change = animatedValue.intValue() - lastAnimatedValue;
            lastAnimatedValue = animatedValue;
            listener.onTransform(stepX * change, stepY * change, (float) Math.pow(stepScale, change));
        }
    };

    TransformListener listener;

    private Matrix scratchMatrix = new Matrix();

    public BounceAnimationHelper() {
        animator = ValueAnimator.ofInt(0, 10);
        animator.setDuration(DEFAULT_ANIMATION_DURATION);
        animator.setRepeatCount(0);

        String valueAnimatorClassName = ValueAnimator.class.getName();
        // Reads ValueAnimator's static duration scale by name through ReflectionUtil. A null or
        // zero result (zero makes animators jump straight to their end) is replaced by 1 before
        // the static setter is called. That setter applies to every animator in the process.
        Float durationScale = (Float) ReflectionUtil.invokeStatic(valueAnimatorClassName, "getDurationScale");
        if (durationScale == null || 0 == durationScale.floatValue()) {
            durationScale = 1f;
        }
        ReflectionUtil.invokeStaticWithArgs(valueAnimatorClassName, "setDurationScale", new Class<?>[]{float.class}, new Object[]{durationScale});
    }

    public final float getScale(Matrix imageMatrix) {
        //获取 scale 参数的方法 先获取一个矩阵数组 然后调用sqr函数
        imageMatrix.getValues(matrixValues);
        // MSCALE_X and MSKEW_Y form the first column, whose length is the x scale even under
        // rotation: a scale of 2 rotated 90 degrees gives 0 and 2, returning 2.
        return (float) Math.sqrt(matrixValues[0] * matrixValues[0] + matrixValues[3] * matrixValues[3]);
    }

    /**
     * Clears the listener first, then detaches update listeners and cancels. Play time and
     * lastAnimatedValue go back to 0, so the next run's first delta is measured from 0 rather than
     * from where the old run stopped.
     */
    public final void reset() {
        listener = null;
        animator.removeAllUpdateListeners();
        animator.cancel();
        animator.setCurrentPlayTime(0);
        lastAnimatedValue = 0;
    }

    /**
     * 矩阵边界回弹
     */
    public interface BounceBounds {
        /**
         * 获得最大缩放比例
         */
        public float getMaxScale();

        /**
         * Lower scale limit; the cropper returns the scale at which the image's short side fills
         * the crop window.
         */
        public float getMinScale();

        /**
         * Fills dest with the base image rectangle mapped through matrix, i.e. where the image
         * would sit under that matrix.
         */
        public void mapRect(RectF dest, Matrix matrix);
    }

}
