package com.lorrezo.android.mist.core.animation;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.util.FlexParseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the Animator for an AnimatorParameter by its property: the view's float properties
 * (opacity/alpha, rotation, scale, translation; translation in dp) and background-color.
 * Without a "from", the animation starts at the property's current value.
 */
public abstract class AnimatorFactory {

    private static final Map<String, AnimatorFactory> FACTORIES = new HashMap<>();

    static {
        FloatPropertyFactory alpha = new FloatPropertyFactory("alpha", false);
        FACTORIES.put("alpha", alpha);
        FACTORIES.put("opacity", alpha);
        FACTORIES.put("rotation", new FloatPropertyFactory("rotation", false));
        FACTORIES.put("rotationX", new FloatPropertyFactory("rotationX", false));
        FACTORIES.put("rotationY", new FloatPropertyFactory("rotationY", false));
        FACTORIES.put("scaleX", new FloatPropertyFactory("scaleX", false));
        FACTORIES.put("scaleY", new FloatPropertyFactory("scaleY", false));
        FACTORIES.put("scale.x", new FloatPropertyFactory("scaleX", false));
        FACTORIES.put("scale.y", new FloatPropertyFactory("scaleY", false));
        FACTORIES.put("translationX", new FloatPropertyFactory("translationX", true));
        FACTORIES.put("translationY", new FloatPropertyFactory("translationY", true));
        FACTORIES.put("translation.x", new FloatPropertyFactory("translationX", true));
        FACTORIES.put("translation.y", new FloatPropertyFactory("translationY", true));
        ColorFactory color = new ColorFactory();
        FACTORIES.put("backgroundColor", color);
        FACTORIES.put("background-color", color);
    }

    /**
     * The factory for the parameter's property, or null for a property no factory animates.
     */
    public static AnimatorFactory obtain(AnimatorParameter parameter) {
        return parameter == null ? null : FACTORIES.get(parameter.getPropertyName());
    }

    public abstract Animator createAnimator(ExpressionContext context, AnimatorParameter parameter);

    /** Sets the parameter's duration, delay and repeats on the animator. */
    static Animator configure(ValueAnimator animator, AnimatorParameter parameter) {
        animator.setDuration(parameter.getDuration());
        animator.setStartDelay(parameter.getDelay());
        if (parameter.getRepeatCount() != 0) {
            animator.setRepeatCount(parameter.getRepeatCount() < 0 ? ValueAnimator.INFINITE : parameter.getRepeatCount());
        }
        if (parameter.isAutoreverses()) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
            if (animator.getRepeatCount() == 0) {
                animator.setRepeatCount(1);
            }
        }
        return animator;
    }

    static class FloatPropertyFactory extends AnimatorFactory {
        private final String property;
        private final boolean dimension;

        FloatPropertyFactory(String property, boolean dimension) {
            this.property = property;
            this.dimension = dimension;
        }

        private float toFloat(Object value, View view) {
            float f = value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(String.valueOf(value));
            return dimension ? f * view.getResources().getDisplayMetrics().density : f;
        }

        @Override
        public Animator createAnimator(ExpressionContext context, AnimatorParameter parameter) {
            View view = parameter.getView();
            ObjectAnimator animator;
            if (parameter.getFrom() != null) {
                animator = ObjectAnimator.ofFloat(view, property, toFloat(parameter.getFrom(), view), toFloat(parameter.getTo(), view));
            } else {
                animator = ObjectAnimator.ofFloat(view, property, toFloat(parameter.getTo(), view));
            }
            return configure(animator, parameter);
        }
    }

    static class ColorFactory extends AnimatorFactory {

        private static int toColor(Object value) {
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            return FlexParseUtil.getHtmlColor(String.valueOf(value));
        }

        @Override
        public Animator createAnimator(ExpressionContext context, AnimatorParameter parameter) {
            final View view = parameter.getView();
            int from = parameter.getFrom() != null ? toColor(parameter.getFrom())
                    : view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : Color.TRANSPARENT;
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), from, toColor(parameter.getTo()));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setBackgroundColor((Integer) animation.getAnimatedValue());
                }
            });
            return configure(animator, parameter);
        }
    }
}
