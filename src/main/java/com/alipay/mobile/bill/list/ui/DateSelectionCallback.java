package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.ui.widget.SelectDateWindow;

import java.util.Date;

/** Hands the dates chosen to the page's caller and closes the page. */
final class DateSelectionCallback implements SelectDateWindow.SelectDateCallBack {
    final BillDateSelectionActivity activity;

    DateSelectionCallback(BillDateSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSelected(Date startDate, Date endDate, boolean isDay) {
        BillDateSelectionActivity.notifyDateSelected(startDate, endDate, isDay);
        activity.finish();
    }
}
