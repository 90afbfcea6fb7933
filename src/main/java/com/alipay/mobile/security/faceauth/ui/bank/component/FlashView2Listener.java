package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.View;

import com.alipay.mobile.security.faceauth.widget.FlashSquare;

/** Hides flash square 2 once its flash has ended. */
final class FlashView2Listener implements FlashSquare.Listener {
    final SimpleFaceDetectPattern pattern;

    FlashView2Listener(SimpleFaceDetectPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final void onFlashEnd() {
        pattern.mFlashView2.setVisibility(View.INVISIBLE);
    }
}
