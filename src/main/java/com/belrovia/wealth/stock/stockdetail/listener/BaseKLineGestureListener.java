package com.belrovia.wealth.stock.stockdetail.listener;

import android.view.MotionEvent;

import com.belrovia.wealth.financechart.listener.IKLineGestureListener;

/**
 * A chart gesture listener that does nothing with any gesture (and takes no scroll), so that a
 * page's listener overrides only the gestures it handles.
 */
public class BaseKLineGestureListener implements IKLineGestureListener {

    @Override
    public void disableParentScroll(boolean disable) {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onLongPress(float x, float y, boolean pressed) {
    }

    @Override
    public void onTouch(float x, float y, boolean touching) {
    }

    @Override
    public boolean onScroll(float distance, boolean scrolling) {
        return false;
    }

    @Override
    public void onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float span, float focus) {
    }
}
