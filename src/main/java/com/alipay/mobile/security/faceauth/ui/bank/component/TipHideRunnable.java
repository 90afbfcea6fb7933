package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.View;

/** Hides the tip shown by showActionTipDelay. */
final class TipHideRunnable implements Runnable {
    final SimpleFaceDetectPattern pattern;

    TipHideRunnable(SimpleFaceDetectPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final void run() {
        pattern.mActionTipIcon.clearAnimation();
        pattern.mTipContainer.setVisibility(View.GONE);
    }
}
