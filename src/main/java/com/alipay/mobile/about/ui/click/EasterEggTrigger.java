/*
 * Click times are kept per view, but the count is shared. A click on a view with no stored time
 * resets the count to 1. Clicks at 0, 500, 1000, 1500 and 2000 ms count 1 to 5 and fire. A gap of
 * 800 ms or more resets the count to 1.
 */
package com.alipay.mobile.about.ui.click;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Calls {@link #onMultiClick()} once the same view has been clicked maxClicks times,
 * each click following the previous one within intervalMillis.
 */
public abstract class EasterEggTrigger implements View.OnClickListener {

    private int clickCount = 0;
    private int maxClicks = 5;
    private final long intervalMillis = 800;

    /**
     * Weak keys let a discarded view be garbage-collected together with its stored time.
     */
    private Map<View, Long> lastClickTimes = new WeakHashMap<View, Long>();

    @Override
    public void onClick(View v) {
        Long lastTime = lastClickTimes.get(v);
        long thisTime = SystemClock.uptimeMillis();
        lastClickTimes.put(v, thisTime);
        // The time is stored before this test, so each click becomes the reference for the next
        // one, even when the gap was too long.
        if (lastTime != null && (thisTime - lastTime < intervalMillis)) {
            clickCount++;
            if (clickCount >= maxClicks) {
                clickCount = 0;
                lastClickTimes.clear();
                onMultiClick();
            }
        } else {
            clickCount = 1;
        }
    }

    public abstract void onMultiClick();
}
