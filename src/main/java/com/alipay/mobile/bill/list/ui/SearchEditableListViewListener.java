/*
 * Keeps the search editable screen in step with item taps. Each tap sets the activity's result
 * code to 1001 and refreshes the summary count from the items in status 101. Every section reports
 * as selectable, so no selection limit is applied here.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.newList.BillListEditableAdapter;
import com.alipay.mobile.bill.list.common.newList.BillListItemModel;

final class SearchEditableListViewListener implements BillListEditableAdapter.ListViewListener {
    final BillListSearchEditableActivity activity;

    SearchEditableListViewListener(BillListSearchEditableActivity billListSearchEditableActivity) {
        this.activity = billListSearchEditableActivity;
    }

    @Override
    public final void onItemClicked(BillListItemModel billListItemModel) {
        BillListSearchEditableActivity.setCheckedItemsResult(this.activity, 1001);
        this.activity.summaryView.updateCount(this.activity.adapter.getItemsWithStatus(101).size());
    }

    @Override
    public final boolean isSectionSelectable(int section) {
        return true;
    }
}
