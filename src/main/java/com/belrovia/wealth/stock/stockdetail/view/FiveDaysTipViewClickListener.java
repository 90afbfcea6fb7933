/*
 * Gives the tip overlay a click listener that does nothing, so taps on it are consumed without any
 * action.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.view.View;

final class FiveDaysTipViewClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        //tipview下的点击事件
    }

    FiveDaysTipViewClickListener(AFWStockDetailFiveDaysTimeSharingView ttsv) {
        owner = ttsv;
    }

    private final AFWStockDetailFiveDaysTimeSharingView owner;
}
