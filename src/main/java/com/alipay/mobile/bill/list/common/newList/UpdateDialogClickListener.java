package com.alipay.mobile.bill.list.common.newList;


/** Shows the filter window below its group (posted, in the bar's post mode). */
final class UpdateDialogClickListener implements Runnable {
    final FilterBarClickListener parent;

    UpdateDialogClickListener(FilterBarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.filterBar.filterWindow.showAsDropDown(this.parent.filterBar.mFilterGroup);
    }
}
