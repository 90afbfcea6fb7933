/*
 * Frame layout that reveals an extra view pinned under its content when the user drags upward past
 * the end of the content. setPushOverViewListener inserts that view at child index 0, so the
 * content becomes child 1. Extra children are laid over the whole frame. While pulling is enabled,
 * a GestureDetector turns vertical scrolls into move calls that shift both views together, within
 * the range from closed to the over view's full height. Lifting the finger while the over view
 * shows starts the Flinger, which animates both views back over 300 ms and blocks touches until it
 * finishes. mState carries a just-closed signal from move to dispatchTouchEvent, which then
 * restarts the child's gesture.
 */
package com.alipay.mobile.publicadd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APFrameLayout;

public class PushOverView extends APFrameLayout {
    private PushOverViewListener pushOverViewListener;
    private View overView;
    /**
     * The delta from the previous onScroll, negated so that it is positive when the finger moves
     * down; move always applies the prior event's delta, one step behind.
     */
    int lastY;
    private GestureDetector gestureDetector;
    private Flinger flinger;
    /**
     * STATE_TO_CLOSE is set when a downward move reaches the closed position; dispatchTouchEvent
     * consumes it once and resets it to STATE_CLOSE.
     */
    private byte mState;
    private static final byte STATE_OPEN = 1;
    private static final byte STATE_TO_CLOSE = 2;
    private static final byte STATE_CLOSE = 0;

    public PushOverView(Context context) {
        super(context);
        init(context);
    }

    public PushOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PushOverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Until setEnablePullOver(true), every touch goes straight to the children.
     */
    private boolean enablePullOver = false;

    private void init(final Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
        flinger = new Flinger();
    }

    private void initListener() {
        // The listener must be non-null; each call adds one more view at index 0.
        overView = pushOverViewListener.createOverView();
        // The height is captured once here and caps how far move can open.
        mOverViewHeight = initOverViewHeight();
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        // Index 0 draws it beneath the content and makes getOverView return it.
        addView(overView, 0, lp);
    }

    private int mOverViewHeight;

    private int initOverViewHeight() {
        int height = overView.getMeasuredHeight();
        if (height <= 0) {
            // A measure spec of 0 is UNSPECIFIED in both dimensions, so an unmeasured view reports
            // its natural height.
            overView.measure(0, 0);
            height = overView.getMeasuredHeight();
        }
        return height;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!enablePullOver) {
            return super.dispatchTouchEvent(event);
        }
        if (getOverView() == null) {
            return super.dispatchTouchEvent(event);
        }
        if (getContentView() == null) {
            return super.dispatchTouchEvent(event);
        }
        // While the release animation is running, touches are not handled
        if (!flinger.finished) {
            return false;
        }
        // On finger or secondary-pointer up, or on cancel, an open over view is released. For
        // example, a content height of 1000 with the over view top at 880 calls release(-120).
        if ((event.getAction() == MotionEvent.ACTION_UP)
                || (event.getAction() == MotionEvent.ACTION_CANCEL)
                || (event.getAction() == MotionEvent.ACTION_POINTER_2_UP)
                || (event.getAction() == MotionEvent.ACTION_POINTER_3_UP)) {
            if (getOverView().getTop() < getContentView().getHeight()) {
                release(getOverView().getTop() - getContentView().getHeight());
            }
        }

        // The detector returns true only when onScroll moved the views. While the over view shows,
        // children receive CANCEL so they stop their own scroll or press.
        boolean b = gestureDetector.onTouchEvent(event);
        if (b && getContentView().getHeight() - getOverView().getTop() > 0) {
            event.setAction(MotionEvent.ACTION_CANCEL);
            return super.dispatchTouchEvent(event);
        }
        // After a drag has just closed the panel, the child saw CANCEL earlier, so this event is
        // rewritten as DOWN to start a fresh gesture for it.
        if (mState == STATE_TO_CLOSE) {
            mState = STATE_CLOSE;
            event.setAction(MotionEvent.ACTION_DOWN);
            return super.dispatchTouchEvent(event);
        }
        if (b) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shifts both views by distanceY, clamped so the over view top stays between the content
     * height (closed) and content height minus mOverViewHeight (open); it always returns true. For
     * example, with height 1000, mOverViewHeight 200, top 820 and distanceY -50, the position is
     * 770 and 230 is greater than 200, so the offset is -20 and the top ends at 800.
     */
    boolean move(int distanceY) {
        LoggerFactory.getTraceLogger().debug("tester", "move" + distanceY);
        View contentView = getContentView();
        View overView = getOverView();
        if (contentView == null || overView == null) {
            return true;
        }
        int height = contentView.getHeight();
        int top = overView.getTop();
        int position = top + distanceY;
        // Only a downward move that reaches or passes closed flags STATE_TO_CLOSE.
        if (distanceY > 0 && position >= height) {
            mState = STATE_TO_CLOSE;

        }

        if (position >= height) {
            // Snaps to exactly closed, so overshoot is never applied.
            contentView.offsetTopAndBottom(height - overView.getTop());
            overView.offsetTopAndBottom(height - overView.getTop());
        } else {
            // The open clamp applies only while moving up; a downward step inside the range falls
            // through to the plain offset.
            if (height - position > mOverViewHeight && distanceY < 0) {
                mState = STATE_OPEN;
                contentView.offsetTopAndBottom(height - overView.getTop() - mOverViewHeight);
                overView.offsetTopAndBottom(height - overView.getTop() - mOverViewHeight);
            } else {
                mState = STATE_OPEN;
                contentView.offsetTopAndBottom(distanceY);
                overView.offsetTopAndBottom(distanceY);
            }

        }
        invalidate();
        return true;
    }

    /**
     * Valid as content only after the over view was inserted at index 0.
     */
    protected View getContentView() {
        return getChildAt(1);
    }

    protected View getOverView() {
        return getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View overView = getOverView();
        View contentView = getContentView();
        int contentTop = contentView.getTop();
        // The content keeps its current top, so offsets from move survive a relayout, and the over
        // view sits directly below its measured bottom.
        overView.layout(0, contentTop + contentView.getMeasuredHeight(), r, contentTop
                + contentView.getMeasuredHeight() + overView.getMeasuredHeight());
        contentView.layout(0, contentTop, r, contentTop + contentView.getMeasuredHeight());
        int i = 2;
        int count = getChildCount();
        // Children beyond the first two fill the whole frame.
        for (; i < count; i++) {
            View view = getChildAt(i);
            view.layout(0, 0, r - l, b - t);
        }
    }

    public boolean isEnablePullOver() {
        return enablePullOver;
    }

    public void setEnablePullOver(boolean enablePullOver) {
        this.enablePullOver = enablePullOver;
    }

    public void setPushOverViewListener(PushOverViewListener pushOverViewListener) {
        this.pushOverViewListener = pushOverViewListener;
        initListener();
    }

    public PushOverViewListener getPushOverViewListener() {
        return pushOverViewListener;
    }

    final class GestureListener implements GestureDetector.OnGestureListener {

        public boolean onDown(MotionEvent e) {
            return false;
        }

        public void onShowPress(MotionEvent e) {
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        /**
         * Only onScroll can consume a gesture; it declines unless the content has been scrolled to
         * its end.
         */
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Mostly horizontal scrolls are left to the children.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                return false;
            }
            View contentView = getContentView();
            View overView = getOverView();
            if (contentView == null || overView == null) {
                return false;
            }
            if (contentView instanceof AdapterView<?>) {
                AdapterView<?> adapterView = (AdapterView<?>) contentView;
                // The last adapter item must be visible, with its bottom inside the list, before
                // pulling starts.
                if (adapterView.getLastVisiblePosition() != adapterView.getCount() - 1) {
                    return false;
                }
                View lastView = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (lastView != null && lastView.getBottom() > adapterView.getHeight()) {
                    return false;
                }
                // Already closed with the finger moving down, there is nothing to close, so the
                // list keeps scrolling.
                if (overView.getTop() == adapterView.getHeight() && distanceY < 0) {
                    return false;
                }
            } else {
                // Non-list content is only refused when its scrollY is negative.
                if (contentView.getScrollY() < 0) {
                    return false;
                }
            }
            boolean isMove = move(lastY);
            lastY = (int) (-distanceY);
            return isMove;
        }

        public void onLongPress(MotionEvent e) {
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * Steps the Scroller each frame and turns its absolute currY into a delta for move. For a
     * release(-120), currY goes from 0 to -120, so move receives positive steps that add up to
     * +120. It reposts itself until done, then sets finished so touches resume.
     */
    private final class Flinger implements Runnable {

        int scrollY;
        final Scroller scroller;
        boolean finished = true;

        public Flinger() {
            scroller = new Scroller(getContext());
        }

        public void run() {
            if (scroller.computeScrollOffset()) {
                int nowScrollY = scrollY - scroller.getCurrY();
                scrollY = scroller.getCurrY();
                move(nowScrollY);
                post(this);
            } else {
                finished = true;
                removeCallbacks(this);
            }
        }
    }

    /**
     * Only a negative delta, meaning the over view is showing, animates; any pending frame is
     * removed and scrollY is reset first so deltas start from 0.
     */
    private void release(int deltaY) {
        Flinger flinger2 = flinger;
        if (deltaY < 0) {
            PushOverView.this.removeCallbacks(flinger2);
            flinger2.scrollY = 0;
            flinger2.finished = false;
            flinger2.scroller.startScroll(0, 0, 0, deltaY, 300);
            PushOverView.this.post(flinger2);
        }
    }

}
