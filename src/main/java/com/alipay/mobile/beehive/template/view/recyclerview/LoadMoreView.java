/*
 * Drives the load-more row. A subclass supplies its layout and the view ids for each state, and
 * convert shows the ids for the current status and hides the rest. The status is set only from
 * inside the package, while the end-gone flag is public.
 */
package com.alipay.mobile.beehive.template.view.recyclerview;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

public abstract class LoadMoreView<H extends BosomPullRefreshRecyclerView.BaseViewHolder> {
    /**
     * Status codes read by convert; any other value leaves the row's views as they are.
     */
    static final int STATUS_DEFAULT = 1;
    static final int STATUS_LOADING = 2;
    static final int STATUS_FAIL = 3;
    static final int STATUS_END = 4;
    static final int STATUS_GONE = 5;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    /**
     * Read by isLoadEndGone and isLoadEndMoreGone; convert does not consult it.
     */
    private boolean mLoadMoreEndGone = false;

    void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    @Deprecated
    public boolean isLoadEndGone() {
        return mLoadMoreEndGone;
    }

    /**
     * True when the flag is set or the subclass gives no no-more-data ids at all.
     */
    public final boolean isLoadEndMoreGone() {
        return getLoadNoMoreDataViewId() == null || mLoadMoreEndGone;
    }
    
    public final void setLoadMoreEndGone(boolean gone) {
        this.mLoadMoreEndGone = gone;
    }

    @LayoutRes
    protected abstract int getLoadMoreLayoutId();
    @IdRes
    protected abstract int[] getLoadingViewId();
    @IdRes
    protected abstract int[] getLoadMoreFailViewId();
    @IdRes
    protected abstract int[] getLoadNoMoreDataViewId();
    @IdRes
    protected abstract int[] getAlertUserLoadMoreViewId();

    /**
     * Each known state passes true for one id group and false for the other three, and STATUS_GONE
     * passes false for all four. Example: STATUS_FAIL makes the fail ids visible and hides the
     * loading, end and default ids.
     */
    void convert(H holder) {
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                visibleLoadDefault(holder, false);
                visibleLoading(holder, true);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case STATUS_FAIL:
                visibleLoadDefault(holder, false);
                visibleLoading(holder, false);
                visibleLoadFail(holder, true);
                visibleLoadEnd(holder, false);
                break;
            case STATUS_END:
                visibleLoadDefault(holder, false);
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, true);
                break;
            case STATUS_DEFAULT:
                visibleLoadDefault(holder, true);
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case STATUS_GONE:
                visibleLoadDefault(holder, false);
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            default:
                break;
        }
    }

    private void visibleLoading(H holder, boolean visible) {
        adjustVisible(holder, visible, getLoadingViewId());
    }

    private void visibleLoadFail(H holder, boolean visible) {
        adjustVisible(holder, visible, getLoadMoreFailViewId());
    }

    private void visibleLoadEnd(H holder, boolean visible) {
        adjustVisible(holder, visible, getLoadNoMoreDataViewId());
    }

    private void visibleLoadDefault(H holder, boolean visible) {
        adjustVisible(holder, visible, getAlertUserLoadMoreViewId());
    }

    /**
     * A null or empty id array is skipped, so a subclass may leave out any group. Otherwise the
     * visible flag is passed to holder.setGone for each id.
     */
    private void adjustVisible(H holder, boolean realVisible, int[] viewId) {
        if (viewId == null || viewId.length <= 0) {
            return;
        }

        for (int resId : viewId) {
            holder.setGone(resId, realVisible);
        }
    }

}
