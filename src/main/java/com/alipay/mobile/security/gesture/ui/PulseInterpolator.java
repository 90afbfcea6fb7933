package com.alipay.mobile.security.gesture.ui;

import android.animation.TimeInterpolator;
import android.content.Context;

/** The mode tabs' pulse: eases in and out (slow at both ends, fastest in the middle). */
final class PulseInterpolator implements TimeInterpolator {

    PulseInterpolator(Context context) {
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (0.5d - 0.5d * Math.cos(Math.PI * input));
    }
}
