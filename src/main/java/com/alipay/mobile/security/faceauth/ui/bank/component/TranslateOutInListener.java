package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.animation.Animation;

/** After the old prompt slid out: slides the new prompt in. */
final class TranslateOutInListener implements Animation.AnimationListener {
    final SimpleFaceDetectPattern pattern;
    final String prompt;

    TranslateOutInListener(SimpleFaceDetectPattern pattern, String prompt) {
        this.pattern = pattern;
        this.prompt = prompt;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        pattern.mActionPrompt.setText(prompt);
        pattern.mActionPrompt.startAnimation(pattern.mAnimTranslateIn);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
