/*
 * Click listener that passes the tapped view on to whatever click listener the adapter holds at
 * the moment of the tap. It does nothing if none is set.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

final class ListClickDelegate implements View.OnClickListener {
    final BillMainListAdapter adapter;

    ListClickDelegate(BillMainListAdapter billMainListAdapter) {
        this.adapter = billMainListAdapter;
    }

    public final void onClick(View view) {
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onClick(view);
        }
    }
}
