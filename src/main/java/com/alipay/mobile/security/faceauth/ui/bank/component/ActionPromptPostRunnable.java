package com.alipay.mobile.security.faceauth.ui.bank.component;

/** Slides the current action prompt out (its listener slides the next one in). */
final class ActionPromptPostRunnable implements Runnable {
    final SimpleFaceDetectPattern pattern;

    ActionPromptPostRunnable(SimpleFaceDetectPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final void run() {
        pattern.mActionPrompt.startAnimation(pattern.mAnimTranslateOut);
    }
}
