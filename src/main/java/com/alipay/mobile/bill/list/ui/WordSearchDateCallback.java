/*
 * Applies a date pick from the word search date window to the search request and restarts the
 * query. A complete range narrows the request by time and hides month separators. A missing start
 * or end clears the time filter and brings the separators back. Both paths reset paging, mark the
 * first page, clear the adapter and show progress before the query starts.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;
import com.alipay.mobile.bill.list.ui.widget.DateInputContainer;
import com.alipay.mobile.bill.list.ui.widget.MonthInputContainer;
import com.alipay.mobile.bill.list.ui.widget.SelectDateWindow;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobilebill.common.service.model.pb.PagingCondition;

import java.util.Date;

final class WordSearchDateCallback implements SelectDateWindow.SelectDateCallBack {
    final BillWordSearchActivity activity;

    WordSearchDateCallback(BillWordSearchActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void onDateSelected(Date startDate, Date endDate, boolean isDayRange) {
        this.activity.dateRangeSelected = isDayRange;
        // dateType follows the range kind even when the dates are null and the filter is being
        // cleared.
        this.activity.queryReq.dateType = this.activity.dateRangeSelected ? "day" : "month";
        if (startDate != null && endDate != null) {
            if (isDayRange) {
                // Compares year, month and day only, so two times on the same calendar day show
                // one date. Times on different days show the start and end dates on separate
                // lines.
                if (startDate.getYear() == endDate.getYear() && startDate.getMonth() == endDate.getMonth() && startDate.getDate() == endDate.getDate()) {
                    this.activity.dateFilter = DateInputContainer.dateFormat.format(startDate);
                } else {
                    this.activity.dateFilter = DateInputContainer.dateFormat.format(startDate) + "\n" + DateInputContainer.dateFormat.format(endDate);
                }
            } else {
                // A month pick shows only the start date's month.
                this.activity.dateFilter = MonthInputContainer.monthFormat.format(startDate);
            }
            // Both bounds pass through truncateToSeconds before going into the request.
            this.activity.queryReq.startTime = BillListUtils.truncateToSeconds(startDate);
            this.activity.queryReq.endTime = BillListUtils.truncateToSeconds(endDate);
            // A new PagingCondition starts paging over, so the old paging state is not carried
            // into the new filter.
            this.activity.queryReq.paging = new PagingCondition();
            this.activity.queryReq.needMonthSeparator = false;
            this.activity.isFirstPage = true;
            this.activity.adapter.clearItems();
            this.activity.adapter.setDateFilter(this.activity.dateFilter);
            this.activity.adapter.showMonthSeparator = false;
            this.activity.calendarIcon.setText(this.activity.dateFilter);
            this.activity.dateHeader.setVisibility(View.VISIBLE);
            this.activity.showProgress("");
            this.activity.startQuery();
            return;
        }
        // A null start or end means no date filter: the label empties and both time bounds become
        // null.
        this.activity.dateFilter = "";
        this.activity.queryReq.startTime = null;
        this.activity.queryReq.endTime = null;
        this.activity.queryReq.paging = new PagingCondition();
        this.activity.queryReq.needMonthSeparator = true;
        this.activity.isFirstPage = true;
        this.activity.adapter.clearItems();
        this.activity.showProgress("");
        this.activity.startQuery();
        this.activity.dateHeader.setVisibility(View.GONE);
        this.activity.adapter.showMonthSeparator = true;
    }
}
