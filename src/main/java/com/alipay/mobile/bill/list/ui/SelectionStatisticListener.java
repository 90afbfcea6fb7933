/*
 * When statistics arrive for the selection list, their text is written into the adapter's fake
 * header and the list is reloaded so the header shows it.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.BillListStatisticQuerier;
import com.alipay.mobilebill.common.service.model.resp.BillListStatisRes;

final class SelectionStatisticListener implements BillListStatisticQuerier.QueryStatisticListener {
    final BillListSelectionActivity activity;

    SelectionStatisticListener(BillListSelectionActivity billListSelectionActivity) {
        this.activity = billListSelectionActivity;
    }

    @Override
    public final void onStatisticLoaded(BillListStatisRes res) {
        this.activity.adapter.fillFakeHeaderStatistics(res.statisText);
        this.activity.listView.reloadData();
    }
}
