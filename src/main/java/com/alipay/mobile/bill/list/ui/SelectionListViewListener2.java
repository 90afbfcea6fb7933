/*
 * Handles item clicks in the selection list by updating the summary count and logging the click.
 * It also limits how many items can be selected, based on the activity's selectionCount.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.newList.BillListEditableAdapter;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.utils.SpmLogUtil;

final class SelectionListViewListener2 implements BillListEditableAdapter.ListViewListener {
    final BillListCommonSelectionActivity activity;

    SelectionListViewListener2(BillListCommonSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClicked(BillListItemModel model) {
        this.activity.summaryView.updateCount(this.activity.adapter.getItemsWithStatus(101).size());
        // gmtCreate is turned into its string form through a StringBuilder before being logged
        // with the bill's bizInNo and bizType.
        SpmLogUtil.logClick("a113.b8823.c21161.d38683", model.bizInNo, model.bizType, new StringBuilder().append(model.gmtCreate).toString());
    }

    /**
     * A selectionCount of 0 or less means there is no limit, and only section 0 is checked.
     * Example: with selectionCount 3 and 3 status-101 items, a tap in section 0 shows the
     * exceed-max notice and returns false.
     */
    @Override
    public final boolean isSectionSelectable(int section) {
        // Refuse further selection once the configured maximum is reached
        if (this.activity.selectionCount > 0 && this.activity.adapter.getItemsWithStatus(101).size() >= this.activity.selectionCount && section == 0) {
            // The limit is put into the format string as a Long.
            new AUNoticeDialog(this.activity, null, String.format(this.activity.getString(R.string.bill_selection_exceed_max), new Object[]{Long.valueOf(this.activity.selectionCount)}), this.activity.getString(R.string.yes_i_know), null).show();
            return false;
        }
        return true;
    }
}
