package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.View;
import android.view.animation.Animation;

/** After the prompt slid out: shows the new (empty) prompt, hidden, and ends the prompt animation. */
final class TranslateOutListener implements Animation.AnimationListener {
    final SimpleFaceDetectPattern pattern;
    final String prompt;

    TranslateOutListener(SimpleFaceDetectPattern pattern, String prompt) {
        this.pattern = pattern;
        this.prompt = prompt;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        pattern.mActionPrompt.setText(prompt);
        pattern.mActionPrompt.setVisibility(View.GONE);
        pattern.isRunAnimation = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
