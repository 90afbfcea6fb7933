/*
 * Opens the bill detail screen for a tapped row of the monthly account list. The row's statistic
 * is passed as JSON together with the fragment's time, and then the click is logged.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.activitys.TallyBillDetailActivity_;

final class MonthAccountItemClickListener implements AdapterView.OnItemClickListener {
    final TallyMonthAccountFragment fragment;

    MonthAccountItemClickListener(TallyMonthAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift list positions, so the header count is removed to index statistics.
        // With one header, list position 1 maps to statistics.get(0).
        int position2 = position - this.fragment.listView.getHeaderViewsCount();
        TallyMonthAccountFragment tallyMonthAccountFragment = this.fragment;
        // When no statistics are loaded there is no detail to open, and the tap does nothing.
        if (tallyMonthAccountFragment.statistics != null && !tallyMonthAccountFragment.statistics.isEmpty()) {
            Intent intent = new Intent(tallyMonthAccountFragment.getActivity(), TallyBillDetailActivity_.class);
            intent.putExtra("monthStatistic", JSON.toJSONString(tallyMonthAccountFragment.statistics.get(position2)));
            intent.putExtra("date", tallyMonthAccountFragment.time);
            tallyMonthAccountFragment.getActivity().startActivity(intent);
            // The statistics index forms the suffix of the tracking id.
            SpmTracker.click(tallyMonthAccountFragment.getActivity(), "a222.b2347.c5198." + position2, "cashbook");
        }
    }
}
