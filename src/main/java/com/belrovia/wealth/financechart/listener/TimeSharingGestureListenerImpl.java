/*
 * Forwards touches on a time-sharing chart to an IKLineGestureListener. A GestureDetector supplies
 * single-tap clicks and long presses, while onTouch reports down and up positions itself. Once the
 * click delay has passed after a down, movement is reported as a long press.
 */
package com.belrovia.wealth.financechart.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TimeSharingGestureListenerImpl extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * Milliseconds after the last down before a move counts as a long press rather than a tap or
     * drag.
     */
    public final static int CLICK_DELAY = 200;


    private GestureDetector mGestureDetector;
    private IKLineGestureListener mListener;
    private long lastPointTime;


    public TimeSharingGestureListenerImpl(Context context) {

        mGestureDetector = new GestureDetector(context, this);
    }


    // 设置手势监听
    public void addGestureListener(IKLineGestureListener listener) {
        mListener = listener;

    }


    @Override
    public void onLongPress(MotionEvent e) {
        //长按事件，根据位置显示详细信息
        mListener.onLongPress(e.getX(), e.getY(), true);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        //分时图点击事件
        if (mListener != null) {
            mListener.onClick();
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastPointTime = System.currentTimeMillis();
                if (mListener != null) {
                    mListener.onTouch(event.getX(), event.getY(), true);
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    // Every up or cancel ends long-press display, whether or not one began.
                    mListener.onLongPress(event.getX(), event.getY(), false);
                    mListener.onTouch(event.getX(), event.getY(), false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move more than 200 ms after the last down (for example at 250 ms) reports
                // the current position as a long press; the case then falls into default and
                // breaks.
                if (System.currentTimeMillis() - lastPointTime > CLICK_DELAY) {
                    if (mListener != null) {
                        mListener.onLongPress(event.getX(), event.getY(), true);
                    }
                }
            default:
                break;
        }
        // Returning false lets the view's own onTouchEvent handle every event as well.
        return false;
    }
}
