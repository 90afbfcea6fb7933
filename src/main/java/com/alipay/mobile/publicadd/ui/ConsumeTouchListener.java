/*
 * Returns true for every touch, so the fragment's root view consumes events its children leave
 * unhandled and doesn't pass them up to its parent.
 */
package com.alipay.mobile.publicadd.ui;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final SearchCategoryFragment fragment;

    ConsumeTouchListener(SearchCategoryFragment searchcategoryfragment) {
        fragment = searchcategoryfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
