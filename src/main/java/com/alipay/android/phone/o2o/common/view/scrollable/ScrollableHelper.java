package com.alipay.android.phone.o2o.common.view.scrollable;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Knows the list inside a ScrollableLayout (the current container's scrollable view): whether it
 * stands at its top, so the layout's header may scroll back down, and how to pass a fling on to
 * it once the header is gone.
 */
public class ScrollableHelper {

    /** A page part (a fragment, a tab) that holds the scrollable list of a ScrollableLayout. */
    public static interface ScrollableContainer {
        android.view.View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /** Whether the list shows its first row from its top (no list counts as at the top). */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                if (first > 0) {
                    return false;
                }
                View child = recyclerView.getChildAt(0);
                return child == null || child.getTop() >= recyclerView.getPaddingTop();
            }
            return !recyclerView.canScrollVertically(-1);
        }
        if (view instanceof AbsListView) {
            AbsListView listView = (AbsListView) view;
            if (listView.getFirstVisiblePosition() > 0) {
                return false;
            }
            View child = listView.getChildAt(0);
            return child == null || child.getTop() >= listView.getPaddingTop();
        }
        if (view instanceof ScrollView) {
            return view.getScrollY() <= 0;
        }
        return !view.canScrollVertically(-1);
    }

    /** Passes the rest of a fling (its speed in pixels a second) on to the list. */
    @SuppressLint("NewApi")
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View view = getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof AbsListView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((AbsListView) view).fling(velocityY);
            } else {
                ((AbsListView) view).smoothScrollBy(distance, duration);
            }
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        }
    }
}
