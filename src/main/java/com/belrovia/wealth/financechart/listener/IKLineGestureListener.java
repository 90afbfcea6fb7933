package com.belrovia.wealth.financechart.listener;

import android.view.MotionEvent;

/**
 * Told of the gestures on a chart: a tap, a long press (which shows the cross line; pressed tells
 * whether it is still down), a touch, a horizontal scroll (true when the chart took it), a fling
 * and a pinch; disableParentScroll asks the page not to scroll while the chart is touched.
 */
public interface IKLineGestureListener {
    void disableParentScroll(boolean disable);

    void onClick();

    void onLongPress(float x, float y, boolean pressed);

    void onTouch(float x, float y, boolean touching);

    boolean onScroll(float distance, boolean scrolling);

    void onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY);

    void onScale(float span, float focus);
}
