package com.belrovia.wealth.stock.search;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the lists hides the code keyboard; the touch goes on to the list. */
final class HideKeyboardTouchListener implements View.OnTouchListener {
    private final SearchActivity activity;

    HideKeyboardTouchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (SearchActivity.access$9500(activity)) {
            SearchActivity.access$9600(activity);
        }
        return false;
    }
}
