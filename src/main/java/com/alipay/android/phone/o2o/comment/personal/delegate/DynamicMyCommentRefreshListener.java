/*
 * Connects pull-to-refresh to the delegate: it checks whether a pull may start, supplies the
 * header view, and restarts loading from the first page.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate;

import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.ui.R;

class DynamicMyCommentRefreshListener implements APPullRefreshView.RefreshListener {

    final DynamicMyCommentDelegate delegate;

    DynamicMyCommentRefreshListener(DynamicMyCommentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean canRefresh() {
        // A pull may start only when the scrollable layout allows it, the first row is fully
        // visible, and the list has items.
        return delegate.scrollableLayout.canPtr() && delegate.layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && delegate.adapter.getItemCount() > 0;
    }

    @Override
    public APOverView getOverView() {
        return (APOverView) delegate.getContext().getLayoutInflater().inflate(R.layout.ap_framework_pullrefresh_overview, null);
    }

    @Override
    public void onRefresh() {
        // Forced refresh and an empty cursor make the next data page replace the list;
        // requestMessageTips leads to onMessageChanged refetching.
        delegate.pullRefreshView.autoRefresh();
        delegate.forceRefresh = true;
        delegate.lastCommentId = "";
        delegate.presenter.requestMessageTips();
    }
}
