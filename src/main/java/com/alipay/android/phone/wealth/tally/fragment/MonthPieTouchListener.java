/*
 * Feeds every touch on the view to the fragment's gesture detector and returns false, so the view
 * still receives the event for its own handling.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.view.MotionEvent;
import android.view.View;

final class MonthPieTouchListener implements View.OnTouchListener {
    final TallyMonthWithPieChartFragment fragment;

    MonthPieTouchListener(TallyMonthWithPieChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        this.fragment.gestureDetector.onTouchEvent(event);
        return false;
    }
}
