package com.alipay.mobile.bill.list.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.utils.BillListUtils;

import java.util.Date;

/**
 * The window for choosing the bill list's dates: a range of days (at most maxQueryTimeSpan months
 * apart) or one month, between the earliest and the latest time allowed. Confirm hands the
 * chosen start (its first second) and end (its last second) to the callback; reset hands on
 * nulls, which clears the date filter.
 */
public class SelectDateWindow extends PopupWindow {

    /** Told the dates chosen (both null when the choice was reset) and whether days were chosen. */
    public interface SelectDateCallBack {
        void onDateSelected(Date startDate, Date endDate, boolean isDay);
    }

    final Activity activity;
    final SelectDateCallBack callBack;
    final DateInputContainer dateInput;
    final MonthInputContainer monthInput;
    final TextView modeSwitch;
    boolean isDay;

    public SelectDateWindow(Activity activity, SelectDateCallBack callBack, int maxQueryTimeSpan, long earliestQueryTime,
                            boolean isDay, Long startTime, Long endTime) {
        this(activity, callBack, maxQueryTimeSpan, earliestQueryTime, 0L, isDay, startTime, endTime);
    }

    public SelectDateWindow(Activity activity, SelectDateCallBack callBack, int maxQueryTimeSpan, long minTime, long maxTime,
                            boolean isDay, Long startTime, Long endTime) {
        super(activity);
        this.activity = activity;
        this.callBack = callBack;
        View content = LayoutInflater.from(activity).inflate(R.layout.select_date, null);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));

        dateInput = (DateInputContainer) content.findViewById(R.id.dateInputContainer);
        monthInput = (MonthInputContainer) content.findViewById(R.id.monthInputContainer);
        modeSwitch = (TextView) content.findViewById(R.id.month_date_switch);
        if (maxQueryTimeSpan > 0) {
            dateInput.setRangeOfMonth(maxQueryTimeSpan);
        }
        dateInput.setEarliestQueryTime(minTime);
        monthInput.setEarliestQueryTime(minTime);
        dateInput.setLatestQueryTime(maxTime);
        monthInput.setLatestQueryTime(maxTime);
        if (startTime != null && startTime != 0) {
            if (isDay) {
                dateInput.setStartDate(startTime);
                if (endTime != null) {
                    dateInput.setEndDate(endTime);
                }
            } else {
                monthInput.setMonth(new Date(startTime));
            }
        }
        showMode(isDay);

        modeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(!SelectDateWindow.this.isDay);
            }
        });
        content.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        content.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                onSelected(null, null, SelectDateWindow.this.isDay);
                dismiss();
            }
        });
    }

    void showMode(boolean day) {
        isDay = day;
        dateInput.setVisibility(day ? View.VISIBLE : View.GONE);
        monthInput.setVisibility(day ? View.GONE : View.VISIBLE);
        modeSwitch.setText(day ? R.string.calendar_month : R.string.calendar_date);
    }

    /** Puts both inputs back to today and this month. */
    public void clearSelection() {
        dateInput.resetDate();
        monthInput.resetMonth();
    }

    void confirm() {
        Date start;
        Date end;
        if (isDay) {
            if (!dateInput.checkRange()) {
                dateInput.rangeTip.setVisibility(View.VISIBLE);
                return;
            }
            Date first = dateInput.getStartDate();
            Date second = dateInput.getEndDate() == null ? first : dateInput.getEndDate();
            boolean ordered = !second.before(first);
            start = dayStart(ordered ? first : second);
            end = dayEnd(ordered ? second : first);
        } else {
            long[] range = BillListUtils.getMonthTimeRange(MonthInputContainer.monthFormat.format(monthInput.getMonth()));
            start = new Date(range[0]);
            end = new Date(range[1]);
        }
        onSelected(start, end, isDay);
        dismiss();
    }

    /** Hands the choice on; the base window tells its callback. */
    void onSelected(Date start, Date end, boolean day) {
        if (callBack != null) {
            callBack.onDateSelected(start, end, day);
        }
    }

    private static Date dayStart(Date date) {
        return new Date(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0);
    }

    private static Date dayEnd(Date date) {
        return new Date(date.getYear(), date.getMonth(), date.getDate(), 23, 59, 59);
    }
}
