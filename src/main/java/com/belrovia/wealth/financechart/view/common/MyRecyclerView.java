/*
 * Touch events first go through RecyclerView's own handling, then through a GestureDetector driven
 * by a ClickGestureListenerImpl. When the detector reports an event as handled, parent scrolling
 * is re-enabled and a click is performed. Otherwise the action type decides whether parent
 * scrolling is turned off or back on. The IKLineGestureListener set through setmGestureListener
 * receives those calls; with none set, only the click is performed.
 */
package com.belrovia.wealth.financechart.view.common;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belrovia.wealth.financechart.listener.ClickGestureListenerImpl;
import com.belrovia.wealth.financechart.listener.IKLineGestureListener;

// RecyclerView that asks the parent to stop scrolling while a finger is down or moving, and releases it on up or tap
public class MyRecyclerView extends RecyclerView {


    private ClickGestureListenerImpl gestureListener;
    private GestureDetector          gestureDetector;

    private IKLineGestureListener mGestureListener;

    public MyRecyclerView(Context context) {
        super(context);
        gestureListener = new ClickGestureListenerImpl();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureListener = new ClickGestureListenerImpl();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureListener = new ClickGestureListenerImpl();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * Always returns true, whatever RecyclerView's own result was, so this view keeps receiving
     * the whole gesture after ACTION_DOWN.
     */
    @Override public boolean onTouchEvent(MotionEvent e) {
        super.onTouchEvent(e);
        if (gestureDetector.onTouchEvent(e)) {
            if (mGestureListener != null) {
                mGestureListener.disableParentScroll(false);
            }
            performClick();
        } else {
            // Masking removes the pointer index bits, so a second finger's down and up events
            // match the POINTER cases.
            switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (mGestureListener != null) {
                        mGestureListener.disableParentScroll(true);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    if (mGestureListener != null) {
                        mGestureListener.disableParentScroll(false);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mGestureListener != null) {
                        mGestureListener.disableParentScroll(true);
                    }
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * Passing null stops the disableParentScroll calls; the detector and click handling keep
     * working.
     */
    public void setmGestureListener(IKLineGestureListener gestureListener) {
        this.mGestureListener = gestureListener;
    }



}
