/*
 * Turns a touch sequence into cross-line callbacks on a chart view that also implements
 * ICrossLineResponsible. A press schedules a delayed message. If the finger stays within the touch
 * slop until that message runs, the cross line starts at the press x, and later moves report their
 * x through onCrossLineMove. Moving past the slop first, or lifting, or cancelling removes the
 * pending message and ends any cross line being drawn. dispatchCrossLine checks crossLineDrawing
 * so that start and end are each reported once per gesture, and onTouchEvent's return value tells
 * callers whether the cross line consumed the event.
 */
package com.alipay.mobile.swalle.chart.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class CrossLineDetector {
    
    /**
     * True from a press until the finger leaves the slop or lifts; movement can cancel the pending
     * long press only while it is set.
     */
    private boolean tapPending = false;
    private MotionEvent downEvent;
    private ICrossLineResponsible responsible;
    private android.view.View view;
    /**
     * The squared slop is compared with the squared distance, so no square root is needed.
     */
    private int touchSlop, touchSlopSquare;
    private Handler handler;

    /**
     * Set by the delayed message and package-visible so MyHandler can write it.
     */
    boolean longPressFired = false;
    public static final int SHOW_PRESS = 1;
    private boolean crossLineDrawing = false;
    
    /**
     * Runs the delayed SHOW_PRESS message on the looper the Handler was created on and starts the
     * cross line at the x stored in the message bundle.
     */
    static class MyHandler extends Handler {

        private final CrossLineDetector service;

        public MyHandler(CrossLineDetector service) {
            this.service = service;
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case SHOW_PRESS:
                Bundle bundle = msg.getData();
                service.longPressFired = true;
                service.dispatchCrossLine(true, bundle.getFloat("x"));
                break;
            default:
                throw new RuntimeException("Unknown message " + msg);
            }
        }
    }
    public CrossLineDetector(ICrossLineResponsible responsible) {
        this.responsible = responsible;
        // The responsible object must itself be a View, or this cast throws ClassCastException.
        this.view = (View) this.responsible;
        this.handler = new MyHandler(this);
        this.touchSlop = ViewConfiguration.get(this.view.getContext()).getScaledTouchSlop();
        this.touchSlopSquare = this.touchSlop * this.touchSlop;
    }
    /**
     * Returns true for every down and for moves after the long press has fired; all other moves,
     * ups, cancels and other actions return false.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = true;
        float x = ev.getX(), y = ev.getY();
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            /*
             * 处理MotionEvent的按下事件
             */
            longPressFired = false;
            tapPending = true;
            // A copy is kept because the framework may reuse the passed event; it is recycled on
            // up or cancel.
            downEvent = MotionEvent.obtain(ev);
            Message msg = Message.obtain();
            msg.what = SHOW_PRESS;
            Bundle bundle = new Bundle();
            bundle.putFloat("x", x);
            msg.setData(bundle);
            // Fires at press time plus the tap timeout plus 50 ms; with a 100 ms tap timeout, for
            // example, the cross line appears 150 ms after the finger goes down.
            handler.sendMessageAtTime(msg, ev.getDownTime()
                    + ViewConfiguration.getTapTimeout() + 50);
            break;
        case MotionEvent.ACTION_MOVE:
            /*
             * 处理MotionEvent的移动事件
             */
            if (longPressFired) {
                responsible.onCrossLineMove(x);
            } else if (tapPending) {
                // Deltas are truncated to int before squaring; a move of 3.7 px right and 4.2 px
                // down counts as 3 and 4, a squared distance of 25, which exceeds a 4 px slop (16)
                // but not an 8 px one (64).
                final int deltaX = (int) (x - downEvent.getX());
                final int deltaY = (int) (y - downEvent.getY());
                int distance = (deltaX * deltaX) + (deltaY * deltaY);
                if (distance > touchSlopSquare) {
                    tapPending = false;
                    handler.removeMessages(SHOW_PRESS);
                    // This does nothing unless a cross line is already drawing, because
                    // dispatchCrossLine checks crossLineDrawing.
                    dispatchCrossLine(false, 0f);
                }
                ret = false;
            } else {
                ret = false;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            /*
             * 处理MotionEvent的抬起事件
             */
            longPressFired = false;
            // Removing the message prevents a press that lifts early from starting a cross line
            // after the gesture has ended.
            handler.removeMessages(SHOW_PRESS);
            tapPending = false;
            downEvent.recycle();
            // Requests a redraw so the chart repaints without the cross line.
            view.postInvalidate();
            dispatchCrossLine(false, 0f);
            ret = false;
            break;
        default:
            ret = false;
            break;
        }
        return ret;
    }
    
    /**
     * Starts only when not already drawing and ends only when drawing, so repeated calls with the
     * same flag produce a single callback.
     */
    final void dispatchCrossLine(boolean needDraw, float x) {
        if(needDraw) {
            if(!crossLineDrawing) {
                responsible.onCrossLineStart(x);
                crossLineDrawing = true;
            }
        }else {
            if(crossLineDrawing) {
                responsible.onCrossLineEnd();
                crossLineDrawing = false;
            }
        }
    }
    
    public boolean isInCrossLineDraw() {
        return crossLineDrawing;
    }
}
