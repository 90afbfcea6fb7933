/*
 * Records on the filter bar whether the status reported by the filter popup holds any active
 * filter, then calls the bar's view event handler with false.
 */
package com.alipay.mobile.bill.list.common.newList;

final class FilterStatusChangeListener implements BillListStatusChangeListener {
    final FilterBarClickListener parent;

    FilterStatusChangeListener(FilterBarClickListener filterBarClickListener) {
        this.parent = filterBarClickListener;
    }

    @Override
    public final void onStatusChanged(Object object) {
        FilterPopUpWindow.FilterStatus filterStatus = (FilterPopUpWindow.FilterStatus) object;
        // A status counts as empty only when the category, the money range and the checked tags
        // are all unset. Any one of them being set makes dataLoaded true.
        if (filterStatus == null || (filterStatus.category == null && filterStatus.checkedTags.isEmpty() && filterStatus.moneyRange == null)) {
            this.parent.filterBar.dataLoaded = false;
        } else {
            this.parent.filterBar.dataLoaded = true;
        }
        this.parent.filterBar.viewEventHandler.onLoadStateChanged(false);
    }
}
