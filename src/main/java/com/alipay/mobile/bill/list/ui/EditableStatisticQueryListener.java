/*
 * When statistics arrive, puts their text into the adapter's fake header and reloads the editable
 * activity's list view so that the header shows the new text.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.BillListStatisticQuerier;
import com.alipay.mobilebill.common.service.model.resp.BillListStatisRes;

final class EditableStatisticQueryListener implements BillListStatisticQuerier.QueryStatisticListener {
    final BillListEditableActivity activity;

    EditableStatisticQueryListener(BillListEditableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatisticLoaded(BillListStatisRes res) {
        // Only statisText is taken from the response; no other field is read.
        this.activity.adapter.fillFakeHeaderStatistics(res.statisText);
        this.activity.listView.reloadData();
    }
}
