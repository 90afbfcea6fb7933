package com.belrovia.wealth.stock.search;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the input places the cursor and opens the code keyboard instead of the system's. */
final class InputTouchListener implements View.OnTouchListener {
    private final SearchActivity activity;

    InputTouchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        StockUtil.activateEditText(activity, activity.searchInput, event);
        activity.showKeyboard();
        return true;
    }
}
