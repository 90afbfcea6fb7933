package com.belrovia.wealth.financechart.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A gesture listener that takes only taps: its detector reports a touch that ends as a single tap,
 * and nothing for scrolls or flings.
 */
public class ClickGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
