package com.alipay.mobile.security.gesture.component;

/** Clears the pad after a mismatch, which also leaves the error state. */
final class SetPatternClearTask implements Runnable {
    final AlipaySetPattern pattern;

    SetPatternClearTask(AlipaySetPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public void run() {
        if (pattern.lockView != null) {
            pattern.lockView.clear();
        }
    }
}
