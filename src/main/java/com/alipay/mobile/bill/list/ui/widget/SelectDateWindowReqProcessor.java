package com.alipay.mobile.bill.list.ui.widget;

import android.app.Activity;

import com.alipay.mobile.bill.list.common.newList.BillListRequestProcessor;
import com.alipay.mobile.bill.list.common.newList.BillListViewEventHandler;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;

import java.util.Date;

/**
 * The date window of the new bill lists: the dates chosen go into every list request it is added
 * to, and a choice makes the event handler load the list again from its first page.
 */
public class SelectDateWindowReqProcessor extends SelectDateWindow implements BillListRequestProcessor {
    public BillListViewEventHandler eventHandler;
    Long startTime;
    Long endTime;
    String dateText;
    boolean monthSelected;

    public SelectDateWindowReqProcessor(Activity activity, int maxQueryTimeSpan, long earliestQueryTime, Long startTime,
                                        Long endTime) {
        super(activity, null, maxQueryTimeSpan, earliestQueryTime, true, startTime, endTime);
        if (startTime != null && endTime != null && startTime != 0 && endTime != 0) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.dateText = describe(new Date(startTime), new Date(endTime), true);
        }
    }

    @Override
    void onSelected(Date start, Date end, boolean day) {
        if (start == null || end == null) {
            startTime = null;
            endTime = null;
            dateText = null;
        } else {
            startTime = start.getTime();
            endTime = end.getTime();
            dateText = describe(start, end, day);
            monthSelected = !day;
        }
        if (eventHandler != null) {
            eventHandler.onLoadStateChanged(false);
        }
    }

    /** The dates chosen as shown to the user, or null when none are. */
    public String getSelectedDateText() {
        return dateText;
    }

    @Override
    public boolean isNeedProcessReq() {
        return true;
    }

    @Override
    public void onProcessReqEvent(QueryListReq request) {
        request.startTime = startTime;
        request.endTime = endTime;
        if (startTime != null) {
            request.dateType = monthSelected ? "month" : "day";
            request.month = "";
            request.date = "";
        }
    }

    private static String describe(Date start, Date end, boolean day) {
        if (!day) {
            return MonthInputContainer.monthFormat.format(start);
        }
        String first = DateInputContainer.dateFormat.format(start);
        String second = DateInputContainer.dateFormat.format(end);
        return first.equals(second) ? first : first + " ~ " + second;
    }
}
