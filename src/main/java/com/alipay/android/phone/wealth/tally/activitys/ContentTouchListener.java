package com.alipay.android.phone.wealth.tally.activitys;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Touches on the bill detail's scroll view: when a touch ends with the list scrolled to its
 * bottom, the next page of flows is added. The scroll view still handles the touch.
 */
final class ContentTouchListener implements View.OnTouchListener {
    final TallyBillDetailActivity activity;

    ContentTouchListener(TallyBillDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            View content = scrollView.getChildAt(0);
            if (content != null && content.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()) {
                this.activity.appendPage();
            }
        }
        return false;
    }
}
