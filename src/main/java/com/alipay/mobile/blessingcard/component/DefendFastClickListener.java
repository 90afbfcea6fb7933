package com.alipay.mobile.blessingcard.component;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to onClickListener unless it comes within a short time of the one before,
 * so a double tap does not start an action twice.
 */
public class DefendFastClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;

    public View.OnClickListener onClickListener;
    private long lastClickTime;

    public DefendFastClickListener() {
    }

    public DefendFastClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
