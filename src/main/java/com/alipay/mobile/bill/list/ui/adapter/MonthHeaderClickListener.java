package com.alipay.mobile.bill.list.ui.adapter;

import android.view.View;

/** A tap on a month header (its arrow) opens the page's date filter. */
final class MonthHeaderClickListener implements View.OnClickListener {
    final BillListAdapter adapter;

    MonthHeaderClickListener(BillListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onDateFilterClick();
    }
}
