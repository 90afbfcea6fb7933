/*
 * When statistics arrive for the search editable list, their text is written into the adapter's
 * fake header and the list is reloaded so the header shows it.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.BillListStatisticQuerier;
import com.alipay.mobilebill.common.service.model.resp.BillListStatisRes;

final class SearchEditableStatisticListener implements BillListStatisticQuerier.QueryStatisticListener {
    final BillListSearchEditableActivity activity;

    SearchEditableStatisticListener(BillListSearchEditableActivity billListSearchEditableActivity) {
        this.activity = billListSearchEditableActivity;
    }

    @Override
    public final void onStatisticLoaded(BillListStatisRes res) {
        this.activity.adapter.fillFakeHeaderStatistics(res.statisText);
        this.activity.listView.reloadData();
    }
}
