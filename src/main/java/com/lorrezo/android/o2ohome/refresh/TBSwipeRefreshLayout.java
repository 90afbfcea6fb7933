package com.lorrezo.android.o2ohome.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A pull-to-refresh container: its content is pulled down to show the {@link TBRefreshHeader};
 * released far enough, it refreshes, or (with the second floor on) opens the second floor. The
 * listener hears the pull distance, the refresh and every change of the header's state.
 */
public class TBSwipeRefreshLayout extends FrameLayout {

    /** What the page hears of a pull. */
    public interface OnPullRefreshListener {
        boolean canRefresh();

        void onPullDistance(int distance);

        void onRefresh();

        void onRefreshStateChanged(TBRefreshHeader.RefreshState oldState, TBRefreshHeader.RefreshState newState);
    }

    private final TBRefreshHeader refreshHeader;
    private OnPullRefreshListener listener;
    private boolean refreshing;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled;
    private boolean secondFloorEnabled;
    private boolean hasTabbar;
    private int tabHeight;
    private int refreshOffset;
    private int headerViewHeight;
    private int distanceToRefresh;
    private int distanceToSecondFloor;
    private float dragRate = 0.5f;

    public TBSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public TBSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new TBRefreshHeader(context);
        headerViewHeight = refreshHeader.getHeaderHeight();
        distanceToRefresh = refreshHeader.getCanRefreshHeight();
        addView(refreshHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TBRefreshHeader getRefresHeader() {
        return refreshHeader;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    private void changeState(TBRefreshHeader.RefreshState newState) {
        TBRefreshHeader.RefreshState oldState = refreshHeader.getCurrentState();
        if (oldState == newState) {
            return;
        }
        refreshHeader.setCurrentState(newState);
        if (listener != null) {
            listener.onRefreshStateChanged(oldState, newState);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts (with the listener told) or ends a refresh; an ended refresh puts the header back. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            changeState(TBRefreshHeader.RefreshState.REFRESHING);
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            changeState(TBRefreshHeader.RefreshState.NONE);
        }
    }

    /** Opens the second floor as a full pull would: its start, then its end. */
    public void manualToSecondFloor() {
        if (!secondFloorEnabled) {
            return;
        }
        changeState(TBRefreshHeader.RefreshState.PREPARE_TO_SECOND_FLOOR);
        changeState(TBRefreshHeader.RefreshState.SECOND_FLOOR_START);
        changeState(TBRefreshHeader.RefreshState.SECOND_FLOOR_END);
    }

    /** Puts the header back to its start. */
    public void manualToStartPosition() {
        refreshing = false;
        changeState(TBRefreshHeader.RefreshState.NONE);
    }

    public void manualToStartPositionImmediately() {
        manualToStartPosition();
    }

    public void enablePullRefresh(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void enableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    public void enableSecondFloor(boolean enable) {
        secondFloorEnabled = enable;
    }

    public boolean ismSecondFloorEnabled() {
        return secondFloorEnabled;
    }

    public int getRefreshOffset() {
        return refreshOffset;
    }

    public void setRefreshOffset(int refreshOffset) {
        this.refreshOffset = refreshOffset;
    }

    public int getHeaderViewHeight() {
        return headerViewHeight;
    }

    public void setHeaderViewHeight(int headerViewHeight) {
        this.headerViewHeight = headerViewHeight;
    }

    public void setDistanceToRefresh(int distanceToRefresh) {
        this.distanceToRefresh = distanceToRefresh;
    }

    public void setDistanceToSecondFloor(int distanceToSecondFloor) {
        this.distanceToSecondFloor = distanceToSecondFloor;
    }

    public void setDragRate(float dragRate) {
        this.dragRate = dragRate;
    }

    public void setHasTabbar(boolean hasTabbar) {
        this.hasTabbar = hasTabbar;
    }

    public void setTabHeight(int tabHeight) {
        this.tabHeight = tabHeight;
    }
}
