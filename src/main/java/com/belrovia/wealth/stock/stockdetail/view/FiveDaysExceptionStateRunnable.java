/*
 * Posted to the UI thread when a request throws and nothing is drawn. It switches the owning
 * cell's loading view to state 1 and logs onSuccess_8.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import com.belrovia.wealth.stock.log.Logger;

final class FiveDaysExceptionStateRunnable implements Runnable {
    final FiveDaysTimeSharingCallback parent;

    FiveDaysExceptionStateRunnable(FiveDaysTimeSharingCallback ttsv) {
        parent = ttsv;
    }


    @Override
    public void run() {
        Logger.info(AFWStockDetailFiveDaysTimeSharingView.logTag,"[stock_detail_trend_minute_5]","onSuccess_8");
        parent.owner.loadingView.showState(1);
    }
}
