package com.alipay.android.render.engine.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click at a time: clicks within 500 ms of the last
 * click that was let through are dropped.
 */
public abstract class OnValidClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onValidClick(v);
    }

    public abstract void onValidClick(View v);
}
