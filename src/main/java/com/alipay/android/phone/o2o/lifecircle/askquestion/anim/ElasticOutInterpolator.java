package com.alipay.android.phone.o2o.lifecircle.askquestion.anim;

import android.view.animation.Interpolator;

/**
 * An elastic ease-out: the value overshoots its end and swings back to it in damped waves,
 * f(t) = 1 + 2^(-damping * t) * sin((t - period / 4) * 2 * PI / period). The damping (10 unless
 * given) tells how fast the swings die down: a smaller one bounces longer.
 */
public class ElasticOutInterpolator implements Interpolator {
    private static final double PERIOD = 0.3;
    private final double damping;

    public ElasticOutInterpolator() {
        this(10);
    }

    public ElasticOutInterpolator(double damping) {
        this.damping = damping;
    }

    @Override
    public float getInterpolation(float t) {
        if (t <= 0f) {
            return 0f;
        }
        if (t >= 1f) {
            return 1f;
        }
        return (float) (1 + Math.pow(2, -damping * t) * Math.sin((t - PERIOD / 4) * 2 * Math.PI / PERIOD));
    }
}
