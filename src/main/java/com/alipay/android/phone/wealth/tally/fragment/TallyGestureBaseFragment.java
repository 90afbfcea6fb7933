/*
 * Serves as a base fragment for gesture callbacks. The only thing it passes on is the vertical
 * scroll distance, which goes to headPullListener when one is set. Every boolean callback returns
 * false, so no gesture is consumed here.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alipay.android.phone.wealth.tally.interfaces.IHeadPullListener;

public class TallyGestureBaseFragment extends TallyBaseFragment implements GestureDetector.OnGestureListener {
    /**
     * Optional. onScroll does nothing when this is null.
     */
    public IHeadPullListener headPullListener;

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.headPullListener != null) {
            // distanceY is passed through unchanged, and the method returns false whether or not a
            // listener is set.
            this.headPullListener.onHeadPulled(distanceY);
            return false;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
}
