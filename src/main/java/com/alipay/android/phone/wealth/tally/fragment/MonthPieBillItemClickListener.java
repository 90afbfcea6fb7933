/*
 * Opens bill details for one category row under the pie chart. The statistic captured at
 * construction is serialized into the intent along with the fragment's statistic time. A click
 * event then carries the category id, the row's title and the amount.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.activitys.TallyBillDetailActivity_;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;
import com.alipay.android.phone.wealth.tally.uiwight.TallyMonthBillItem;
import com.alipay.android.phone.wealth.tally.util.TallyLog;

import java.util.HashMap;

final class MonthPieBillItemClickListener implements View.OnClickListener {
    final MonthStatistic statistic;
    final TallyMonthBillItem billItem;
    final TallyMonthWithPieChartFragment fragment;

    MonthPieBillItemClickListener(TallyMonthWithPieChartFragment fragment, MonthStatistic monthStatistic, TallyMonthBillItem tallyMonthBillItem) {
        this.fragment = fragment;
        this.statistic = monthStatistic;
        this.billItem = tallyMonthBillItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Each row gets its own listener instance, so the statistic and the bill item are fixed
        // when the listener is created.
        Intent intent = new Intent(this.fragment.getActivity(), TallyBillDetailActivity_.class);
        intent.putExtra("monthStatistic", JSON.toJSONString(this.statistic));
        intent.putExtra("date", this.fragment.statisticTime);
        this.fragment.getActivity().startActivity(intent);
        // Tracking runs after the screen has started and inside its own try block. A failure while
        // gathering its fields is only logged and never stops navigation.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("CategoryID", this.statistic.categoryUuid);
            params.put("title", this.billItem.getTitleName());
            // The amount is turned into text with String.valueOf before it is tracked.
            params.put("BillAmount", String.valueOf(this.statistic.amount));
            SpmTracker.click(this.fragment.getActivity(), "a222.b2347.c5180.d8229", "cashbook", params);
        } catch (Exception e) {
            TallyLog.logException(e);
        }
    }
}
