package com.alipay.mobile.security.faceauth.ui.bank;

/** Lets the next tip show, 2 s after one was shown. */
final class TipResetRunnable implements Runnable {
    final SimpleFaceDetectActivity activity;

    TipResetRunnable(SimpleFaceDetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.tipShowing = false;
    }
}
