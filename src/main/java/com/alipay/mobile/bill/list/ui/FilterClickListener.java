package com.alipay.mobile.bill.list.ui;

import android.view.View;

/** A tap on the filter group of the top filter bar opens (or closes) the filter window below it. */
final class FilterClickListener implements View.OnClickListener {
    final BillListActivity activity;

    FilterClickListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showFilterPopUp(v);
    }
}
