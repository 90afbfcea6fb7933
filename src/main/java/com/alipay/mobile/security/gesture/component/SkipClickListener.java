package com.alipay.mobile.security.gesture.component;

import android.view.View;

/** Hands the SKIPCLICK event to the screen's listener, if one is set. */
final class SkipClickListener implements View.OnClickListener {
    final AlipaySetPattern pattern;

    SkipClickListener(AlipaySetPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public void onClick(View v) {
        if (pattern.mPatternChangeListener != null) {
            pattern.mPatternChangeListener.onSetViewEvent(AlipaySetPattern.SetViewEvent.SKIPCLICK, null);
        }
    }
}
