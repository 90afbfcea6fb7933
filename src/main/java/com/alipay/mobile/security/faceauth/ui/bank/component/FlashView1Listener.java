package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.view.View;

import com.alipay.mobile.security.faceauth.widget.FlashSquare;

/** Hides flash square 1 once its flash has ended. */
final class FlashView1Listener implements FlashSquare.Listener {
    final SimpleFaceDetectPattern pattern;

    FlashView1Listener(SimpleFaceDetectPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final void onFlashEnd() {
        pattern.mFlashView1.setVisibility(View.INVISIBLE);
    }
}
