package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/** The request ended: the page's touch mask lets every touch through again. */
final class TouchEnableListener implements View.OnTouchListener {
    final Activity activity;

    TouchEnableListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
