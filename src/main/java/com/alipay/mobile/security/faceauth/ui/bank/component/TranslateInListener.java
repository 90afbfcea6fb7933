package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.animation.Animation;

/** Ends the prompt animation once the new prompt slid in. */
final class TranslateInListener implements Animation.AnimationListener {
    final SimpleFaceDetectPattern pattern;

    TranslateInListener(SimpleFaceDetectPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        pattern.isRunAnimation = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
