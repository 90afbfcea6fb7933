/*
 * Enforces the selection cap and keeps the selected count current on the selection screen.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.newList.BillListEditableAdapter;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;

final class SelectionListViewListener3 implements BillListEditableAdapter.ListViewListener {
    final BillListSelectionActivity activity;

    SelectionListViewListener3(BillListSelectionActivity billListSelectionActivity) {
        this.activity = billListSelectionActivity;
    }

    @Override
    public final void onItemClicked(BillListItemModel billListItemModel) {
        this.activity.summaryView.updateCount(this.activity.adapter.getItemsWithStatus(101).size());
    }

    @Override
    public final boolean isSectionSelectable(int section) {
        // Selection is allowed when pageCount is 0 or less, when fewer than pageCount items are in
        // status 101, or for any section other than 0. For example, with pageCount 20 and 20
        // selected, section 0 is refused and a notice with 20 filled into the exceed-max text is
        // shown.
        if (this.activity.pageCount <= 0 || this.activity.adapter.getItemsWithStatus(101).size() < this.activity.pageCount || section != 0) {
            return true;
        }
        new AUNoticeDialog(this.activity, null, String.format(this.activity.getString(R.string.bill_selection_exceed_max), new Object[]{Long.valueOf(this.activity.pageCount)}), this.activity.getString(R.string.yes_i_know), null).show();
        return false;
    }
}
