package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.common.newList.BillListStatusChangeListener;
import com.alipay.mobile.bill.list.common.newList.FilterPopUpWindow;

/** A filter chosen goes into the list's query, which loads again from its first page. */
final class FilterSelectListener implements BillListStatusChangeListener<FilterPopUpWindow.FilterStatus> {
    final BillListActivity activity;

    FilterSelectListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStatusChanged(FilterPopUpWindow.FilterStatus status) {
        activity.filterPopUp.onProcessReqEvent(activity.queryReq);
        activity.setFilterSelected(status != null && (status.category != null || !status.checkedTags.isEmpty()
                || status.moneyRange != null));
        activity.showProgress("");
        activity.refreshList();
    }
}
