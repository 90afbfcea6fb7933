package com.alipay.mobile.pubsvc.ui.SwipeBackActivity;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

/**
 * The layer a swipe-back page's content lies in (layout swipeback_layout): dragging the content
 * from the left edge (edge_size wide, 20dp by default) moves it right; let go past a third of the
 * width, or flung right, it slides out and the listener hears that the page was swiped away,
 * otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Told when the content has slid out. */
    public interface SwipeListener {
        void onSwipedOut();
    }

    public Activity activity;
    private View contentView;
    private SwipeListener swipeListener;
    private final ViewDragHelper dragHelper;
    private final int edgeSize;
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, ResourceIds.Attr.SwipeBackLayoutStyle);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int defaultEdge = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.SwipeBackLayout, defStyle, 0);
        edgeSize = a.getDimensionPixelSize(ResourceIds.Styleable.SwipeBackLayout_edge_size, defaultEdge);
        a.recycle();
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    /** The view the layer drags: the page's content. */
    public void setContentView(View view) {
        contentView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (contentView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() > edgeSize
                && contentLeft == 0) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && contentLeft != 0) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            if (left >= getWidth() && swipeListener != null) {
                swipeListener.onSwipedOut();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean out = xvel > 0 || releasedChild.getLeft() > getWidth() / 3;
            dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
            postInvalidateOnAnimation();
        }
    }
}
