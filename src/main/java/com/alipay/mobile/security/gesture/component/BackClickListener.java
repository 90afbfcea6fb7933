package com.alipay.mobile.security.gesture.component;

import android.view.View;

/** Hands the BACKCLICK event to the screen's listener, if one is set. */
final class BackClickListener implements View.OnClickListener {
    final AlipaySetPattern pattern;

    BackClickListener(AlipaySetPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public void onClick(View v) {
        if (pattern.mPatternChangeListener != null) {
            pattern.mPatternChangeListener.onSetViewEvent(AlipaySetPattern.SetViewEvent.BACKCLICK, null);
        }
    }
}
