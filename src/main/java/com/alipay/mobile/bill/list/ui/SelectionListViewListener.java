/*
 * Connects the editable list adapter to the search-selection activity. It enforces the selection
 * limit when a section is chosen, and after each item click it confirms the selection, updates the
 * shown count and logs the click.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.newList.BillListEditableAdapter;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;
import com.alipay.mobile.bill.list.utils.SpmLogUtil;

final class SelectionListViewListener implements BillListEditableAdapter.ListViewListener {
    final BillListCommonSearchSelectionActivity activity;

    SelectionListViewListener(BillListCommonSearchSelectionActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // com.alipay.mobile.bill.list.common.newList.BillListEditableAdapter.ListViewListener
    public final boolean isSectionSelectable(int groupPosition) {
        // pageSize acts as a limit only when positive, and only group 0 is blocked; for example,
        // with pageSize 20 and 20 items already at status 101, choosing group 0 shows the notice
        // and returns false, while any other group returns true.
        if (this.activity.pageSize > 0 && this.activity.adapter.getItemsWithStatus(101).size() >= this.activity.pageSize && groupPosition == 0) {
            String msg = String.format(this.activity.getString(R.string.bill_selection_exceed_max), Long.valueOf(this.activity.pageSize));
            AUNoticeDialog dialog = new AUNoticeDialog(this.activity, null, msg, this.activity.getString(R.string.yes_i_know), null);
            dialog.show();
            return false;
        }
        return true;
    }

    @Override // com.alipay.mobile.bill.list.common.newList.BillListEditableAdapter.ListViewListener
    public final void onItemClicked(BillListItemModel item) {
        BillListCommonSearchSelectionActivity.confirmSelection(this.activity);
        // The count is read after confirmSelection, so it reflects the selection as updated by
        // this click.
        this.activity.summaryView.updateCount(this.activity.adapter.getItemsWithStatus(101).size());
        SpmLogUtil.logClick("a113.b8823.c21161.d38683", item.bizInNo, item.bizType, item.gmtCreate + "");
    }
}
