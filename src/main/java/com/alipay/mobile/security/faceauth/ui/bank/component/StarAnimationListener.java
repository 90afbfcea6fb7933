package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.View;
import android.view.animation.Animation;

/** Keeps a star lit once its fade-in has ended. */
final class StarAnimationListener implements Animation.AnimationListener {
    final SimpleFaceDetectPattern pattern;
    final View star;

    StarAnimationListener(SimpleFaceDetectPattern pattern, View star) {
        this.pattern = pattern;
        this.star = star;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        star.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
