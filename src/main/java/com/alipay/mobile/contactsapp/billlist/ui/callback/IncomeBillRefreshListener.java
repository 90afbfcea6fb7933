package com.alipay.mobile.contactsapp.billlist.ui.callback;

import android.view.LayoutInflater;

import com.alipay.mobile.commonui.widget.APDefaultPullRefreshOverView;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;

/**
 * The income list's pull to refresh: a pull asks the list to reload (refresh), under the
 * framework's default pull overview.
 */
public class IncomeBillRefreshListener implements APPullRefreshView.RefreshListener {

    private final LayoutInflater inflater;

    private final APPullRefreshView refreshView;

    private final PullRefreshCallback callback;

    private APOverView overView;

    public IncomeBillRefreshListener(LayoutInflater inflater, APPullRefreshView refreshView, PullRefreshCallback callback) {
        this.inflater = inflater;
        this.refreshView = refreshView;
        this.callback = callback;
    }

    @Override
    public void onRefresh() {
        callback.refresh();
    }

    @Override
    public APOverView getOverView() {
        if (overView == null) {
            overView = (APDefaultPullRefreshOverView) inflater.inflate(
                    com.alipay.mobile.ui.R.layout.ap_framework_pullrefresh_overview, refreshView, false);
        }
        return overView;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }
}
