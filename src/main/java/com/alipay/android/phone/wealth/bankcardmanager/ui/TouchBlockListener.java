package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/** While a request runs, the page's touch mask takes every touch, so nothing is tapped twice. */
final class TouchBlockListener implements View.OnTouchListener {
    final Activity activity;

    TouchBlockListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
