/*
 * Click handler for the clear-history controls: it hides the history label and flow of the shared
 * MvpSearchDelegate, asks that delegate's history presenter to clear the stored history, and
 * reports a click event.
 */
package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

class ClearHistoryClickListener implements View.OnClickListener {
    final MvpSearchDelegate delegate;

    ClearHistoryClickListener(MvpSearchDelegate mvpSearchDelegate) {
        delegate = mvpSearchDelegate;
    }

    @Override
    public void onClick(View v) {
        delegate.historyLabel.setVisibility(View.GONE);
        delegate.historyFlow.setVisibility(View.GONE);
        delegate.historyPresent.clearHistory();
        SpmMonitorWrap.behaviorClick(delegate.context, "a13.b52.c153.d235");
    }
}
