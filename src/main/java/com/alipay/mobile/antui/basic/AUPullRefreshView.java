package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull to refresh around one content view: when the content is at its top, a pull down shows the
 * listener's loading view above it; a release beyond its height starts a refresh (the listener's
 * onRefresh) until refreshFinished. The pull moves at half the finger's speed; the height shown
 * is told to the height listener.
 */
public class AUPullRefreshView extends FrameLayout {

    /** The page's side of a pull to refresh. */
    public interface RefreshListener {
        void onRefresh();

        AUPullLoadingView getOverView();

        boolean canRefresh();
    }

    /** Hears the height of the loading view shown, and whether a refresh runs. */
    public interface LoadingHeightChangeListener {
        void onChangeHeight(int height, boolean refreshing);
    }

    private RefreshListener refreshListener;
    private LoadingHeightChangeListener heightListener;
    private AUPullLoadingView overView;
    private boolean enablePull = true;
    private boolean refreshing;
    private boolean dragging;
    private boolean over;
    private float downY;
    private final int touchSlop;

    public AUPullRefreshView(Context context) {
        this(context, null);
    }

    public AUPullRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AUPullRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
        if (overView != null) {
            removeView(overView);
            overView = null;
        }
        AUPullLoadingView view = listener == null ? null : listener.getOverView();
        if (view != null) {
            overView = view;
            if (overView.getParent() == null) {
                addView(overView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            overView.setVisibility(View.INVISIBLE);
        }
    }

    public void setLoadingHeightChangeListener(LoadingHeightChangeListener listener) {
        this.heightListener = listener;
    }

    public void setEnablePull(boolean enablePull) {
        this.enablePull = enablePull;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != overView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPull() {
        if (!enablePull || refreshing || refreshListener == null || overView == null || !refreshListener.canRefresh()) {
            return false;
        }
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    downY = ev.getY();
                    overView.setVisibility(View.VISIBLE);
                    overView.onOpen();
                    over = false;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int height = Math.max(1, overView.getOverViewHeight());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float pulled = Math.max(0, (ev.getY() - downY) / 2);
                move(pulled);
                boolean nowOver = pulled >= height;
                if (nowOver && !over) {
                    overView.onOver();
                } else if (!nowOver && over) {
                    overView.onOpen();
                }
                over = nowOver;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (over) {
                    startRefresh();
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    private void move(float distance) {
        int height = overView == null ? 0 : overView.getOverViewHeight();
        if (overView != null) {
            overView.setTranslationY(distance - height);
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(distance);
        }
        if (heightListener != null) {
            heightListener.onChangeHeight((int) distance, refreshing);
        }
    }

    private void startRefresh() {
        if (overView == null || refreshListener == null) {
            return;
        }
        refreshing = true;
        overView.setVisibility(View.VISIBLE);
        move(overView.getOverViewHeight());
        overView.onLoad();
        refreshListener.onRefresh();
    }

    public void autoRefresh() {
        if (!refreshing && enablePull && overView != null && refreshListener != null) {
            startRefresh();
        }
    }

    public void refreshFinished() {
        if (overView != null && refreshing) {
            overView.onFinish();
        }
        refreshing = false;
        reset();
    }

    private void reset() {
        over = false;
        move(0);
        if (overView != null) {
            overView.setVisibility(View.INVISIBLE);
        }
    }
}
