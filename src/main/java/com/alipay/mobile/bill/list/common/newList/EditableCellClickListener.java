/*
 * Toggles a bill item's tag status between 0 and 101 when its editable cell is tapped. The change
 * is shown in the cell holder and mirrored in the adapter's map keyed by bizInNo, and then the
 * adapter's listener is told.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.view.View;

final class EditableCellClickListener implements View.OnClickListener {
    final BillListEditableAdapter adapter;
    final BillListItemModel item;
    final BillCheckableCellHolder holder;

    EditableCellClickListener(BillListEditableAdapter adapter, BillListItemModel billListItemModel,
                              BillCheckableCellHolder billCheckableCellHolder) {
        this.adapter = adapter;
        this.item = billListItemModel;
        this.holder = billCheckableCellHolder;
    }

    public final void onClick(View view) {
        // The tap does nothing unless a listener exists and accepts the item's current status. A
        // status other than 0 or 101 changes nothing but is still passed to onItemClicked.
        if (this.adapter.listener != null && this.adapter.listener.isSectionSelectable(this.item.tagStatus)) {
            if (this.item.tagStatus == 0) {
                this.item.tagStatus = 101;
                this.holder.updateCheckStatus(this.item);
                // A new model built from the item is stored in the map, not the list item object
                // itself.
                BillListItemModel newItem = new BillListItemModel(this.item);
                this.adapter.itemsById.put(this.item.bizInNo, newItem);
            } else if (this.item.tagStatus == 101) {
                this.item.tagStatus = 0;
                this.holder.updateCheckStatus(this.item);
                // Unchecking removes the entry by bizInNo. If the key is missing, the map is left
                // unchanged.
                this.adapter.itemsById.remove(this.item.bizInNo);
            }
            this.adapter.listener.onItemClicked(this.item);
        }
    }
}
