/*
 * Hooks a pull-to-refresh view up to a task passed in by the caller. Refreshing is always allowed.
 * Each call to getOverView builds a new overlay painted in one color, and each refresh logs a line
 * and then runs the task.
 */
package com.alipay.android.phone.wealth.tally.util;

import android.view.LayoutInflater;

import com.alipay.android.phone.wealth.tally.R;
import com.alipay.mobile.commonui.widget.APDefaultPullRefreshOverView;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;

/**
 * Pull refresh listener
 */
final class PullRefreshListener implements APPullRefreshView.RefreshListener {
    /**
     * May be null; onRefresh then only logs.
     */
    final Runnable refreshTask;
    /**
     * Gives the Context used to inflate the overlay and to look up its color.
     */
    final APPullRefreshView refreshView;


    /**
     * Construct with given task
     */
    PullRefreshListener(Runnable refreshTask, APPullRefreshView refreshView) {
        this.refreshTask = refreshTask;
        this.refreshView = refreshView;
    }

    @Override
    public final boolean canRefresh() {
        return true;
    }

    @Override
    public final APOverView getOverView() {
        // Inflated with a null parent, so the pull refresh view that asks for it is left to attach
        // it.
        APDefaultPullRefreshOverView overView = (APDefaultPullRefreshOverView) LayoutInflater.from(refreshView.getContext()).inflate(com.alipay.mobile.ui.R.layout.ap_framework_pullrefresh_overview, null);
        int color = refreshView.getContext().getResources().getColor(R.color.color_e1e1e1);
        // The same color goes on the overlay and on its loading shadow, normal and normal shadow
        // parts, so all four look the same.
        overView.setBackgroundColor(color);
        overView.getLoadingShadowView().setBackgroundColor(color);
        overView.getNormalView().setBackgroundColor(color);
        overView.getNormalShadowView().setBackgroundColor(color);
        return overView;
    }

    @Override
    public final void onRefresh() {
        TallyLog.logInfo("onRefresh executed...");
        if (refreshTask != null) {
            refreshTask.run();
        }
    }
}
