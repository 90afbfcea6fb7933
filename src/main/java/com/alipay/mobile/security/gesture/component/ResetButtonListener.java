package com.alipay.mobile.security.gesture.component;

import android.view.View;

import com.alipay.mobile.gesturebiz.R;

/** The title bar's reset button: drops the first draw and starts the setting over. */
final class ResetButtonListener implements View.OnClickListener {
    final AlipaySetPattern pattern;

    ResetButtonListener(AlipaySetPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public void onClick(View v) {
        pattern.firstPattern = null;
        if (pattern.lockIndicator != null) {
            pattern.lockIndicator.clear();
        }
        if (pattern.lockView != null) {
            pattern.lockView.removeCallbacks(pattern.clearRunnable);
            pattern.lockView.clear();
        }
        if (pattern.topDescription != null) {
            pattern.topDescription.setTextColor(pattern.getResources().getColor(R.color.text_draw_gesture_color));
            pattern.topDescription.setText(R.string.gesture_setPattern);
        }
        if (pattern.titleBar != null) {
            pattern.titleBar.setGenericButtonVisiable(false);
        }
    }
}
