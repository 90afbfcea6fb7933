/*
 * Click listener bound to one bill item. It passes the item to the adapter's list view listener as
 * an item click, reading the listener at tap time, so one set later still applies.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final BillMainListAdapter adapter;
    final BillListItemModel item;

    ItemClickListener(BillMainListAdapter billMainListAdapter, BillListItemModel billListItemModel) {
        this.adapter = billMainListAdapter;
        this.item = billListItemModel;
    }

    public final void onClick(View view) {
        if (this.adapter.listViewListener != null) {
            this.adapter.listViewListener.onItemClicked(this.item);
        }
    }
}
