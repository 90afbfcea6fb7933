package com.alipay.android.phone.o2o.common.view.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose first child is a header that scrolls away before the list below it
 * (the helper's current container) scrolls: moving up first scrolls the layout until the header
 * is gone (getMaxY, the header's height), then the list; moving down scrolls the list to its top,
 * then brings the header back. The list child gets the layout's full height, so it fills the page
 * once the header is gone. With elastic on, pulling down at the very top stretches the layout by
 * a part (1/factor) of the pull and springs back on release. Each scroll reports the current and
 * the largest offset to the OnScrollListener.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener onScrollListener;

    private View mHeadView;
    private int maxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean disallowIntercept;
    private boolean elastic;
    private int elasticFactor = 1;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public int getMaxY() {
        return maxY;
    }

    /** Pulling down at the top stretches the layout by 1/factor of the pull while on. */
    public void setElastic(boolean elastic, int factor) {
        this.elastic = elastic;
        this.elasticFactor = Math.max(1, factor);
    }

    /** While true, the layout leaves every move to its children (a child drags on its own). */
    public void requestScrollableLayoutDisallowInterceptTouchEvent(boolean disallow) {
        this.disallowIntercept = disallow;
    }

    /** Whether a pull-to-refresh may start: the header shows in full and the list is at its top. */
    public boolean canPtr() {
        return getScrollY() <= 0 && mHelper.isTop();
    }

    public boolean isHeadTop() {
        return getScrollY() <= 0;
    }

    /** Brings the header back in full, over the duration (0 at once). */
    public void goTop(int duration) {
        mScroller.forceFinished(true);
        if (duration <= 0) {
            scrollTo(0, 0);
        } else {
            mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), duration);
            postInvalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mHeadView == null && getChildCount() > 0) {
            mHeadView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeadView == null && getChildCount() > 0) {
            mHeadView = getChildAt(0);
        }
        if (mHeadView != null) {
            measureChildWithMargins(mHeadView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = mHeadView.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        int min = elastic ? -getHeight() : 0;
        int target = Math.max(min, Math.min(y, maxY));
        super.scrollTo(x, target);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(Math.max(0, t), maxY);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int currY = mScroller.getCurrY();
            if (mScroller.getFinalY() > getScrollY() && getScrollY() >= maxY) {
                // the header is gone: the rest of an upward fling goes to the list
                int velocity = (int) mScroller.getCurrVelocity();
                mScroller.forceFinished(true);
                mHelper.smoothScrollBy(velocity, mScroller.getFinalY() - currY, mScroller.getDuration() - mScroller.timePassed());
            } else {
                scrollTo(0, currY);
            }
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disallowIntercept) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    if ((up && getScrollY() < maxY) || (!up && mHelper.isTop() && (getScrollY() > 0 || elastic))) {
                        mDragging = true;
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = mLastY - ev.getY();
                mLastY = ev.getY();
                if (getScrollY() < 0 || (getScrollY() == 0 && deltaY < 0)) {
                    // past the top: the stretch follows a part of the pull
                    deltaY = deltaY / elasticFactor;
                }
                if (deltaY > 0 && getScrollY() >= maxY) {
                    return false;
                }
                scrollBy(0, (int) deltaY);
                mDragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScrollY() < 0) {
                    mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 250);
                } else if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityY = (int) -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, Integer.MAX_VALUE);
                    }
                }
                postInvalidate();
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
