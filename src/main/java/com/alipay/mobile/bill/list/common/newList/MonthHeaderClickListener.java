package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

/** A tap on a month header goes to the listener the page set on the adapter. */
final class MonthHeaderClickListener implements View.OnClickListener {
    final BillListEditableAdapter adapter;

    MonthHeaderClickListener(BillListEditableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onClick(v);
        }
    }
}
