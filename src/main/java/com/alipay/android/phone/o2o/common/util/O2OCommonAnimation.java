/*
 * Builds and immediately starts Android property animations on a View and integer value
 * animations, using the platform ObjectAnimator and ValueAnimator. InterpolatorType is turned into
 * a TimeInterpolator by createInterpolator, and AnimationType supplies the View property name to
 * animate. The short objectAnim and valueAnim overloads only fill in defaults (no interpolator,
 * repeat count 0, no listener) and forward to the full version of each, which configures the
 * animator and starts it. Each full version removes its animator's listeners once the animation
 * ends.
 */
package com.alipay.android.phone.o2o.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class O2OCommonAnimation {
    
    public static enum InterpolatorType {
        /**
         * The int codes are what createInterpolator compares, not the ordinals; each constant's
         * code is distinct, so each one selects its own branch there.
         */
        ACCELERATE_DECELERATE(1), ACCELERATE(2), ANTICIPATE(3), ANTICIPATE_OVERSHOOT(4), BOUNCE(5), DECELERATE(
                7), OVERSHOOT(8), LINEAR(9);
        InterpolatorType(int value) {
            this.value = value;
        }

        private int value;

        public final int gatValue() {
            return value;
        }
    }
    
    /**
     * A null type returns null, so callers keep the animator's default interpolator; a type that
     * matches none of the earlier codes, which is only LINEAR, falls to LinearInterpolator, and
     * every call creates a fresh interpolator instance.
     */
    private static TimeInterpolator createInterpolator(InterpolatorType interpolatorType) {
        TimeInterpolator interpolator = null;

        if (interpolatorType != null) {
            if (InterpolatorType.ACCELERATE_DECELERATE.gatValue() == interpolatorType.gatValue()) {
                interpolator = new AccelerateDecelerateInterpolator();
            } else if (InterpolatorType.ACCELERATE.gatValue() == interpolatorType.gatValue()) {
                interpolator = new AccelerateInterpolator();
            } else if (InterpolatorType.ANTICIPATE.gatValue() == interpolatorType.gatValue()) {
                interpolator = new AnticipateInterpolator();
            } else if (InterpolatorType.ANTICIPATE_OVERSHOOT.gatValue() == interpolatorType
                    .gatValue()) {
                interpolator = new AnticipateOvershootInterpolator();
            } else if (InterpolatorType.BOUNCE.gatValue() == interpolatorType.gatValue()) {
                interpolator = new BounceInterpolator();
            } else if (InterpolatorType.DECELERATE.gatValue() == interpolatorType.gatValue()) {
                interpolator = new DecelerateInterpolator();
            } else if (InterpolatorType.OVERSHOOT.gatValue() == interpolatorType.gatValue()) {
                interpolator = new OvershootInterpolator();
            } else {
                interpolator = new LinearInterpolator();
            }
        }

        return interpolator;
    }

    /**
     * "scale" is not a View property, so objectAnim expands it into separate scaleX and scaleY
     * value holders.
     */
    public static final String SCALE = "scale";
    public static final String SCALE_X = "scaleX";
    public static final String SCALE_Y = "scaleY";

    public static enum AnimationType {
        /**
         * ObjectAnimator.ofFloat resolves these names to View setters by reflection, e.g. "alpha"
         * drives setAlpha; SCALE is the one name objectAnim handles itself.
         */
        ROTATION_X("rotationX"), ROTATION_Y("rotationY"), ROTATION("rotation"), SCALE_X(
                "scaleX"), SCALE_Y("scaleY"), SCALE("scale"), ALPHA("alpha"), TRANSLATION_X("translationX"), TRANSLATION_Y(
                "translationY");
        AnimationType(String propertyName) {
            this.propertyName = propertyName;
        }

        private String propertyName;

        public final String gatValue() {
            return propertyName;
        }
    }

    /**
     * Mirrors the platform listener; objectAnim wraps an instance in a platform listener that
     * forwards each of the four callbacks unchanged.
     */
    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }

    /**
     * Uses no interpolator and no listener, reaching the full overload through the one taking an
     * interpolator type.
     */
    public static void objectAnim(View view, AnimationType type, int duration, int repeatCount,
            float... values) {
        objectAnim(view, type, duration, null, repeatCount, values);
    }

    /**
     * values are keyframes: a single value animates from the property's current value to it,
     * several are passed through in order; the animator starts immediately, so this must run on a
     * thread with a Looper, normally the UI thread.
     */
    public static void objectAnim(View view, AnimationType type, int duration,
            InterpolatorType interpolatorType, int repeatCount, final AnimatorListener listener,
            float... values) {

        TimeInterpolator interpolator = createInterpolator(interpolatorType);
        ObjectAnimator animator = null;
        // Both holders share the same values, so e.g. values 1f, 1.2f grow width and height
        // together by 20%.
        if (TextUtils.equals(SCALE, type.gatValue())) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(SCALE_X, values);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(SCALE_Y, values);
            animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        } else {
            animator = ObjectAnimator.ofFloat(view, type.gatValue(), values);
        }
        // 0 plays once; ValueAnimator.INFINITE repeats until cancelled.
        animator.setRepeatCount(repeatCount);
        // Left unset when null, so the animator keeps its platform default interpolator.
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        if (listener != null && null != listener) {
            // Effectively final copy so the anonymous listener can reach the animator.
            final Animator finalAnimator = animator;
            android.animation.Animator.AnimatorListener l = new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs after cancel as well, since the platform calls onAnimationEnd after
                    // onAnimationCancel; detaching first means the finished animator no longer
                    // holds the caller's listener.
                    finalAnimator.removeAllListeners();
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onAnimationRepeat(animation);
                }
            };
            animator.addListener(l);
        }
        // Duration is in milliseconds.
        animator.setDuration(duration);

        animator.start();
    }

    public static void objectAnim(View view, AnimationType type, int duration,
            InterpolatorType interpolatorType, int repeatCount, float... values) {
        objectAnim(view, type, duration, interpolatorType, repeatCount, null, values);
    }

    public static void objectAnim(View view, AnimationType type, int duration,
            InterpolatorType interpolatorType, AnimatorListener listener, float... values) {
        // Repeat count 0, so the animation plays once.
        objectAnim(view, type, duration, interpolatorType, 0, listener, values);
    }

    public static void objectAnim(View view, AnimationType type, int duration,
            InterpolatorType interpolatorType, float... values) {
        objectAnim(view, type, duration, interpolatorType, null, values);
    }

    public static void objectAnim(View view, AnimationType type, int duration, float... values) {
        objectAnim(view, type, duration, null, values);
    }

    /**
     * Receives the current int each frame, already unboxed from the animator's animated value.
     */
    public interface ValueAnimatorListener {
        void onAnimationUpdate(ValueAnimator animator, int value);

    }

    /**
     * ValueAnimator.ofInt interpolates between the given ints, e.g. values 0, 100 over 300 ms
     * deliver rising ints from 0 to 100; the cast to Integer holds because ofInt produces Integer
     * values, and listener is called on every frame so it must not be null.
     */
    public static void valueAnim(final ValueAnimatorListener listener,
            InterpolatorType interpolatorType, int duration, int repeatCount, int... values) {

        TimeInterpolator interpolator = createInterpolator(interpolatorType);

        final ValueAnimator valueAnimator = ValueAnimator.ofInt(values);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer) animator.getAnimatedValue();
                listener.onAnimationUpdate(animator, value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removes both the update listener and this end listener once the animation
                // finishes or is cancelled.
                valueAnimator.removeAllListeners();
            }
        });

        if (interpolator != null) {
            valueAnimator.setInterpolator(interpolator);
        }
        valueAnimator.setDuration(duration);
        valueAnimator.setRepeatCount(repeatCount);
        valueAnimator.start();
    }

    public static void valueAnim(final ValueAnimatorListener listener,
            InterpolatorType interpolatorType, int duration, int... values) {
        // Plays once.
        valueAnim(listener, interpolatorType, duration, 0, values);
    }

    public static void valueAnim(final ValueAnimatorListener listener, int duration, int... values) {
        // No interpolator, so the platform default applies.
        valueAnim(listener, null, duration, values);
    }
}
