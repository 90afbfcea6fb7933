package com.alipay.android.render.engine.viewcommon;

import android.view.MotionEvent;

/**
 * A card of the home list that wants to know when a touch starts on the list (to hide its tips
 * ...).
 */
public interface IOnListViewOnTouchListener {
    void onActionDown(MotionEvent event);
}
