package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.View;
import android.view.animation.Animation;

/** Hides the shot-cut view once its flash has ended. */
final class ShotCutAnimationListener implements Animation.AnimationListener {
    final SimpleFaceDetectPattern pattern;

    ShotCutAnimationListener(SimpleFaceDetectPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        pattern.mActionShotCutView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
