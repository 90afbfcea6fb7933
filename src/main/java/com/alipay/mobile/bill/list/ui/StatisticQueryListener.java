/*
 * Receives a statistics result for the search-selection screen, writes its text into the adapter's
 * fake header and reloads the list view so that the new header is drawn.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.BillListStatisticQuerier;
import com.alipay.mobilebill.common.service.model.resp.BillListStatisRes;

final class StatisticQueryListener implements BillListStatisticQuerier.QueryStatisticListener {
    final BillListCommonSearchSelectionActivity activity;

    StatisticQueryListener(BillListCommonSearchSelectionActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // com.alipay.mobile.bill.list.common.BillListStatisticQuerier.QueryStatisticListener
    public final void onStatisticLoaded(BillListStatisRes statisRes) {
        this.activity.adapter.fillFakeHeaderStatistics(statisRes.statisText);
        this.activity.listView.reloadData();
    }
}
