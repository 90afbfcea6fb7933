package com.lorrezo.android.o2ohome.refresh;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobilecsa.common.service.rpc.model.PullRefreshInfo;

/**
 * The header of a {@link TBSwipeRefreshLayout}: shown above the content while it is pulled down.
 * It keeps the pull state and its style: a normal refresh header, or one that leads to the "second
 * floor" page (a taller header the content is pulled past).
 */
public class TBRefreshHeader extends FrameLayout {

    /** The states a pull goes through. */
    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        PREPARE_TO_SECOND_FLOOR,
        SECOND_FLOOR_START,
        SECOND_FLOOR_END;

        /** Whether the state belongs to the way to the second floor. */
        public static boolean isSecondFloorState(RefreshState state) {
            return state == PREPARE_TO_SECOND_FLOOR || state == SECOND_FLOOR_START || state == SECOND_FLOOR_END;
        }
    }

    /** A plain refresh header, or one with the second floor behind it. */
    public enum RefreshHeaderStyle {
        NORMAL,
        SECOND_FLOOR
    }

    private static final int HEADER_HEIGHT_DP = 72;
    private static final int CAN_REFRESH_HEIGHT_DP = 56;
    private static final int FLOOR_HEADER_HEIGHT_DP = 400;
    private static final int FLOOR_CAN_OPEN_HEIGHT_DP = 200;

    private RefreshState currentState = RefreshState.NONE;
    private RefreshHeaderStyle style = RefreshHeaderStyle.NORMAL;
    private PullRefreshInfo pullRefreshInfo;
    private boolean degraded;
    private final View refreshView;

    public TBRefreshHeader(Context context) {
        super(context);
        refreshView = new View(context);
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(CAN_REFRESH_HEIGHT_DP)));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public RefreshState getCurrentState() {
        return currentState;
    }

    void setCurrentState(RefreshState state) {
        currentState = state;
    }

    /** The view that shows the refresh progress (tagged for tracking by the page). */
    public View getRefreshView() {
        return refreshView;
    }

    /** A transparent header, or one filled with the given colour. */
    public void setHeaderBackgroundStyle(boolean transparent, int color) {
        setBackgroundColor(transparent ? Color.TRANSPARENT : color);
    }

    public void switchStyle(RefreshHeaderStyle style) {
        this.style = style;
    }

    public RefreshHeaderStyle getStyle() {
        return style;
    }

    /** The second floor in its festival look; degraded devices get the lighter one. */
    public void open1212(boolean needDegrade) {
        degraded = needDegrade;
    }

    public boolean isDegraded() {
        return degraded;
    }

    public int getHeaderHeight() {
        return dp(style == RefreshHeaderStyle.SECOND_FLOOR ? FLOOR_HEADER_HEIGHT_DP : HEADER_HEIGHT_DP);
    }

    /** The pull distance from which a release refreshes. */
    public int getCanRefreshHeight() {
        return dp(CAN_REFRESH_HEIGHT_DP);
    }

    /** The pull distance from which a release opens the second floor. */
    public int getFloorCanOpenHeight() {
        return dp(FLOOR_CAN_OPEN_HEIGHT_DP);
    }

    public PullRefreshInfo getPullRefreshInfo() {
        return pullRefreshInfo;
    }

    public void setPullRefreshInfo(PullRefreshInfo pullRefreshInfo) {
        this.pullRefreshInfo = pullRefreshInfo;
    }
}
