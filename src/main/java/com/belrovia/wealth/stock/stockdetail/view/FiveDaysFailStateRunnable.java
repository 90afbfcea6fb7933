/*
 * Posted to the UI thread when a request fails and nothing is drawn. It switches the owning cell's
 * loading view to state 1 and logs onSuccess_7.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import com.belrovia.wealth.stock.log.Logger;

final class FiveDaysFailStateRunnable implements Runnable {
    final FiveDaysTimeSharingCallback parent;

    FiveDaysFailStateRunnable(FiveDaysTimeSharingCallback ttsv) {
        parent = ttsv;
    }


    @Override
    public void run() {
        Logger.info(AFWStockDetailFiveDaysTimeSharingView.logTag, "[stock_detail_trend_minute_5]", "onSuccess_7");
        parent.owner.loadingView.showState(1);
    }
}
