/*
 * Keeps the editable activity's summary count in step with the adapter after each item click, and
 * lets every section be selected.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.newList.BillListEditableAdapter;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;

final class EditableListViewListener implements BillListEditableAdapter.ListViewListener {
    final BillListEditableActivity activity;

    EditableListViewListener(BillListEditableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClicked(BillListItemModel model) {
        // Recounts the adapter's status-101 items on every click instead of keeping a running
        // total.
        this.activity.summaryView.updateCount(this.activity.adapter.getItemsWithStatus(101).size());
    }

    @Override
    public final boolean isSectionSelectable(int section) {
        // There is no limit here, unlike the selection screen's listener.
        return true;
    }
}
