package com.alipay.mobile.security.gesture.component;

/**
 * The setting screen's pad listener: a pattern shorter than LockView.MINSELECTED is refused; the
 * first accepted draw is kept and shown on the indicator; a second draw equal to it reports
 * SETSUCCESS with the pattern, a different one shows the mismatch.
 */
final class LockInputListener implements LockListener {
    final AlipaySetPattern pattern;

    LockInputListener(AlipaySetPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public void onLockDone(String drawn) {
        if (drawn == null || drawn.length() < LockView.MINSELECTED) {
            AlipaySetPattern.showPatternTooShort(pattern);
            pattern.lockView.clear();
            return;
        }
        if ("first".equals(pattern.getDrawStatus())) {
            AlipaySetPattern.saveFirstPattern(pattern, pattern.lockIndicator, drawn);
            pattern.lockView.clear();
            return;
        }
        if (drawn.equals(pattern.firstPattern)) {
            if (pattern.mPatternChangeListener != null) {
                pattern.mPatternChangeListener.onSetViewEvent(AlipaySetPattern.SetViewEvent.SETSUCCESS, drawn);
            }
        } else {
            AlipaySetPattern.showPatternMismatch(pattern);
        }
    }
}
