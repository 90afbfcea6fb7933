/*
 * Long-click listener bound to one bill item that forwards the item to the adapter's list view
 * listener.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final BillMainListAdapter adapter;
    final BillListItemModel item;

    ItemLongClickListener(BillMainListAdapter billMainListAdapter, BillListItemModel billListItemModel) {
        this.adapter = billMainListAdapter;
        this.item = billListItemModel;
    }

    public final boolean onLongClick(View view) {
        if (this.adapter.listViewListener != null) {
            this.adapter.listViewListener.onItemLongClicked(this.item);
        }
        // Returns true even when no listener is set, so the long press is always consumed and no
        // ordinary click follows it.
        return true;
    }
}
