/*
 * Applies a date choice from the date window to the activity's bill query and reloads the list
 * from its first page. If the start or end is missing, every date filter is cleared and the date
 * bar is hidden. A full range becomes a label on the calendar icon and the list header, and is
 * sent as the query's start and end times.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.ui.widget.DateInputContainer;
import com.alipay.mobile.bill.list.ui.widget.MonthInputContainer;
import com.alipay.mobile.bill.list.ui.widget.SelectDateWindow;
import com.alipay.mobile.bill.list.utils.BillListUtils;

import java.util.Date;

final class DateSelectCallback implements SelectDateWindow.SelectDateCallBack {
    final BillListActivity activity;

    DateSelectCallback(BillListActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // com.alipay.mobile.bill.list.ui.widget.SelectDateWindow.SelectDateCallBack
    public final void onDateSelected(Date startDate, Date endDate, boolean isDay) {
        this.activity.isDateMode = isDay;
        // dateType follows the day or month choice, but it is forced to "day" when both dates are
        // null.
        this.activity.queryReq.dateType = this.activity.isDateMode ? "day" : "month";
        if (startDate == null && endDate == null) {
            this.activity.queryReq.dateType = "day";
        }
        // With either date null the range cannot be used, so all time fields, the label and the
        // list are reset before the reload, and the method returns early.
        if (startDate == null || endDate == null) {
            this.activity.timeDesc = "";
            this.activity.queryReq.month = "";
            this.activity.queryReq.date = "";
            this.activity.queryReq.startTime = null;
            this.activity.queryReq.endTime = null;
            this.activity.isFirstPage = true;
            this.activity.calendarIcon.setText("");
            this.activity.footerView.hideFooter();
            this.activity.adapter.clearItems();
            this.activity.showProgress("");
            this.activity.loadBillList();
            this.activity.dateContainer.setVisibility(8);
            this.activity.adapter.headerIcon = true;
            return;
        }
        if (isDay) {
            // A range inside one calendar day yields a single formatted date; for example, the
            // same day picked as start and end gives one line, while two different days give both
            // dates joined by a newline.
            if (startDate.getYear() == endDate.getYear() && startDate.getMonth() == endDate.getMonth() && startDate.getDate() == endDate.getDate()) {
                this.activity.timeDesc = DateInputContainer.dateFormat.format(startDate);
            } else {
                this.activity.timeDesc = DateInputContainer.dateFormat.format(startDate) + "\n" + DateInputContainer.dateFormat.format(endDate);
            }
        } else {
            // Month mode labels the range by its start date alone, whatever the end date is.
            this.activity.timeDesc = MonthInputContainer.monthFormat.format(startDate);
        }
        // The query carries the exact start and end times after truncateToSeconds, with the month
        // and date strings blanked.
        this.activity.queryReq.startTime = BillListUtils.truncateToSeconds(startDate);
        this.activity.queryReq.endTime = BillListUtils.truncateToSeconds(endDate);
        this.activity.queryReq.date = "";
        this.activity.queryReq.month = "";
        this.activity.isFirstPage = true;
        this.activity.footerView.hideFooter();
        this.activity.adapter.clearItems();
        this.activity.adapter.fillFakeHeaderStatistics(this.activity.timeDesc);
        this.activity.adapter.headerIcon = false;
        this.activity.showProgress("");
        this.activity.loadBillList();
        this.activity.calendarIcon.setText(this.activity.timeDesc);
        this.activity.dateContainer.setVisibility(0);
    }
}
