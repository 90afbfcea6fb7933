/*
 * Opens the bill detail screen for a tapped transfer row, passing that month's statistic as JSON
 * along with the screen's date. It then logs a tracking click that carries the row index, category
 * id and amount.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.bean.MonthStatistic;

import java.util.HashMap;
import java.util.Map;

final class TransferItemClickListener
    implements AdapterView.OnItemClickListener
{

    final TallyTransferDetailActivity activity;

    TransferItemClickListener(TallyTransferDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Taps do nothing while no statistics are loaded, e.g. on the empty tip footer when the
        // query returned no rows.
        if (activity.statistics == null || activity.statistics.isEmpty()) {
            return;
        }
        // The row index maps straight to the shared list, so row 2 opens the third statistic.
        MonthStatistic statistic = activity.statistics.get(i);
        Intent intent = new Intent(activity, TallyBillDetailActivity_.class);
        intent.putExtra("monthStatistic", JSON.toJSONString(statistic));
        // The detail screen gets the same month value this screen queried with.
        intent.putExtra("date", activity.date);
        activity.startActivity(intent);
        // The category id and amount go with the tracking click as extra parameters, and the index
        // is appended to the code, e.g. row 1 gives c5183.1.
        Map<String, String> param = new HashMap<String, String>();
        param.put("CategoryID", statistic.categoryUuid);
        param.put("BillAmount", String.valueOf(statistic.amount));
        SpmTracker.click(activity, "a222.b2350.c5183." + String.valueOf(i), "cashbook",param);
    }
}
