/*
 * Switches the owning cell's loading view to state 3 on the UI thread when a reply has no data.
 */
package com.belrovia.wealth.stock.stockdetail.view;

final class FiveDaysEmptyStateRunnable implements Runnable {
    final FiveDaysTimeSharingCallback parent;

    FiveDaysEmptyStateRunnable(FiveDaysTimeSharingCallback ttsv) {
        parent = ttsv;
    }


    @Override
    public final void run() {
        parent.owner.loadingView.showState(3);
    }
}
