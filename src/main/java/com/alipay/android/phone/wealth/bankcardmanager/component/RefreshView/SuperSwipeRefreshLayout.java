package com.alipay.android.phone.wealth.bankcardmanager.component.RefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout around one scrolling view (its child in the layout file): pulling down when the
 * view is at its top shows the header and tells the pull listener, pushing up when it is at its
 * end shows the footer and tells the push listener; each while enabled. The listener's work ends
 * with setRefreshing(false) / setLoadMore(false).
 */
public class SuperSwipeRefreshLayout extends LinearLayout {

    public interface OnPullRefreshListener {
        void onRefresh();
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();
    }

    private final int distance;
    private View headerView;
    private View footerView;
    private boolean pullEnable = true;
    private boolean pushEnable;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private float downY;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        distance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setHeaderView(View view) {
        headerView = view;
        view.setVisibility(GONE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View view) {
        footerView = view;
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullEnable(boolean enable) {
        pullEnable = enable;
    }

    public void setPushEnable(boolean enable) {
        pushEnable = enable;
    }

    /** The scrolling view always stays in the layout beside header and footer: nothing to set. */
    public void setTargetScrollWithLayout(boolean scrollWithLayout) {
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (headerView != null) {
            headerView.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public void setLoadMore(boolean loadMore) {
        if (footerView != null) {
            footerView.setVisibility(loadMore ? VISIBLE : GONE);
        }
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getAction() != MotionEvent.ACTION_MOVE || target() == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        return dy > distance && pullEnable && !target().canScrollVertically(-1)
                || -dy > distance && pushEnable && !target().canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > distance && pullEnable) {
                setRefreshing(true);
                if (pullListener != null) {
                    pullListener.onRefresh();
                }
            } else if (-dy > distance && pushEnable) {
                setLoadMore(true);
                if (pushListener != null) {
                    pushListener.onLoadMore();
                }
            }
        }
        return true;
    }
}
