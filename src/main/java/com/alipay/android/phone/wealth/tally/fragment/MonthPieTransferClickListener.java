/*
 * Opens the transfer detail screen for the month shown in the pie fragment, then logs the click
 * with a fixed tracking id.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.content.Intent;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.activitys.TallyTransferDetailActivity_;

final class MonthPieTransferClickListener implements View.OnClickListener {
    final TallyMonthWithPieChartFragment fragment;

    MonthPieTransferClickListener(TallyMonthWithPieChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), TallyTransferDetailActivity_.class);
        // The date extra is statisticTime, the same value the pie's bill rows pass to their detail
        // screen.
        intent.putExtra("date", this.fragment.statisticTime);
        this.fragment.getActivity().startActivity(intent);
        SpmTracker.click(this.fragment.getActivity(), "a222.b2347.c5182.d8231", "cashbook");
    }
}
