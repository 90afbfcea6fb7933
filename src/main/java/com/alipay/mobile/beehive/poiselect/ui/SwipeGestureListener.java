/*
 * Turns a fling into one of four swipe callbacks on OnSwipeTouchListener. It picks the axis with
 * the larger movement and requires both the distance and the velocity on that axis to exceed 100.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final OnSwipeTouchListener listener;

    private SwipeGestureListener(OnSwipeTouchListener onSwipeTouchListener) {
        this.listener = onSwipeTouchListener;
    }

    /**
     * The byte parameter is not used; this constructor only forwards to the private one.
     */
    SwipeGestureListener(OnSwipeTouchListener onSwipeTouchListener, byte b) {
        this(onSwipeTouchListener);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float diffY = e2.getY() - e1.getY();
        float diffX = e2.getX() - e1.getX();
        // Example: diffX -150, diffY 40 and velocityX -300 pick the horizontal axis, pass both
        // thresholds, and call onSwipeLeft because diffX < 0; a 90-pixel move calls nothing.
        if (Math.abs(diffX) > Math.abs(diffY)) {
            if (Math.abs(diffX) > 100.0f && Math.abs(velocityX) > 100.0f) {
                if (diffX > 0.0f) {
                    this.listener.onSwipeRight();
                } else {
                    this.listener.onSwipeLeft();
                }
            }
        } else if (Math.abs(diffY) > 100.0f && Math.abs(velocityY) > 100.0f) {
            if (diffY > 0.0f) {
                this.listener.onSwipeDown();
            } else {
                this.listener.onSwipeUp();
            }
        }
        // Returns false whether or not a swipe fired, so the fling is reported as not consumed.
        return false;
    }
}
