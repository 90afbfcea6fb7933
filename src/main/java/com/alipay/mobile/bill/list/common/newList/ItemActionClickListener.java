/*
 * Click listener bound to one bill item's action control. It forwards the item to the adapter's
 * list view listener as a more-click, and does nothing when no listener is set.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

final class ItemActionClickListener implements View.OnClickListener {
    final BillMainListAdapter adapter;
    final BillListItemModel item;

    ItemActionClickListener(BillMainListAdapter billMainListAdapter, BillListItemModel billListItemModel) {
        this.adapter = billMainListAdapter;
        this.item = billListItemModel;
    }

    public final void onClick(View view) {
        if (this.adapter.listViewListener != null) {
            this.adapter.listViewListener.onMoreClicked(this.item);
        }
    }
}
