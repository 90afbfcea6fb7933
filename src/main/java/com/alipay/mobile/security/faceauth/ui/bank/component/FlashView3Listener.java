package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.View;

import com.alipay.mobile.security.faceauth.widget.FlashSquare;

/** Hides flash square 3 once its flash has ended. */
final class FlashView3Listener implements FlashSquare.Listener {
    final SimpleFaceDetectPattern pattern;

    FlashView3Listener(SimpleFaceDetectPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final void onFlashEnd() {
        pattern.mFlashView3.setVisibility(View.INVISIBLE);
    }
}
