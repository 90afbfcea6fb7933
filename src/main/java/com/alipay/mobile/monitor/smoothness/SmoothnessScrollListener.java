package com.alipay.mobile.monitor.smoothness;

import android.view.View;
import android.widget.AbsListView;

/**
 * A list's scroll listener that also tells how far the list scrolled: onScroll gets the list's
 * scroll offset, onScrollStateChanged the distance scrolled since the finger touched.
 */
public abstract class SmoothnessScrollListener implements AbsListView.OnScrollListener {

    private int touchScrollY;
    private int currentScrollY;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        currentScrollY = scrollY(view, firstVisibleItem);
        onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, currentScrollY);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            touchScrollY = currentScrollY;
        }
        onScrollStateChanged(view, scrollState, Math.abs(currentScrollY - touchScrollY));
    }

    /** As onScroll, with the list's scroll offset in pixels. */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                         int scrollY) {
    }

    /** As onScrollStateChanged, with the distance scrolled since the touch began. */
    public void onScrollStateChanged(AbsListView view, int scrollState, int scrollDistance) {
    }

    private static int scrollY(AbsListView view, int firstVisibleItem) {
        View first = view.getChildAt(0);
        if (first == null) {
            return 0;
        }
        return firstVisibleItem * first.getHeight() - first.getTop();
    }
}
