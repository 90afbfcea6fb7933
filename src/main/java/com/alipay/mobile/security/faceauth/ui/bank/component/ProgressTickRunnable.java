package com.alipay.mobile.security.faceauth.ui.bank.component;

/** A tick of the upload page's progress bar: shows the count and ticks on until it is full. */
final class ProgressTickRunnable implements Runnable {
    final SimpleFaceDetectPattern pattern;

    ProgressTickRunnable(SimpleFaceDetectPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final void run() {
        if (pattern.mProgressBar != null) {
            pattern.mProgressBar.setProgress(pattern.progressCount);
        }
        if (pattern.progressCount < 100) {
            pattern.advanceProgress();
        }
    }
}
