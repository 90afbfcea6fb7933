package com.alipay.mobile.security.faceauth.ui.bank.component;

/** Ends the upload page's progress: no more ticks, the bar full and the face animation stopped. */
final class CompleteProcessRunnable implements Runnable {
    final SimpleFaceDetectPattern pattern;

    CompleteProcessRunnable(SimpleFaceDetectPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final void run() {
        pattern.handler.removeCallbacks(pattern.progressTickRunnable);
        pattern.mProgressBar.setProgress(100);
        if (pattern.mAniFaceDrawable != null) {
            pattern.mAniFaceDrawable.stop();
        }
    }
}
