/*
 * A date-range picker with start and end CalendarTextView fields above one shared CustomCalendar,
 * plus a range tip and a clear button. It starts with today as the start date, today as the
 * calendar's maximum and a fixed earliest date as its minimum. setStartDate and setEndDate each
 * load their date into the calendar and move the highlight to their own field, while
 * endDateSelected records which of them ran last. checkRange then tests whether the two dates lie
 * within rangeOfMonths of each other, in either order.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateInputContainer extends APLinearLayout {

    CalendarTextView startInput;
    CalendarTextView endInput;
    private APImageView clearButton;
    CustomCalendar datePicker;
    APTextView rangeTip;

    View topLine;
    View bottomLine;

    Date startDate;
    Date endDate;

    /**
     * True after setEndDate, false after setStartDate or resetDate.
     */
    boolean endDateSelected = false;

    private boolean checkRangeEnabled = true;

    /**
     * Maximum span in months accepted by checkRange; changed through setRangeOfMonth.
     */
    int rangeOfMonths = 6;

    /**
     * One formatter shared by both fields and by every instance of this class.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    DatePicker.OnDateChangedListener dateChangedListener = new DateChangedListener(this);

    public DateInputContainer(Context context) {
        this(context, null);
    }

    public DateInputContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.date_input_container, this);
        startInput = (CalendarTextView) findViewById(R.id.leftInput);
        endInput = (CalendarTextView) findViewById(R.id.rightInput);
        clearButton = (APImageView) findViewById(R.id.clear_btn);
        datePicker = (CustomCalendar) findViewById(R.id.date_picker);
        rangeTip = (APTextView) findViewById(R.id.rangeTip);
        topLine = (View) findViewById(R.id.date_picker_top_line);
        bottomLine = (View) findViewById(R.id.date_picker_bottom_line);

        startInput.setHint(getResources().getString(R.string.start_date));
        startInput.setFormat(dateFormat);
        endInput.setHint(getResources().getString(R.string.end_date));
        endInput.setFormat(dateFormat);
        clearButton.setOnClickListener(new ClearClickListener(this));

        startInput.setOnClickListener(new StartInputClickListener(this));
        endInput.setOnClickListener(new EndInputClickListener(this));

        // The current time is both the initial start date and the calendar's maximum date.
        startDate = new Date();
        datePicker.setMaxDate(startDate.getTime());
        // Deprecated constructor taking years since 1900 and a zero-based month; it is the default
        // minimum until setEarliestQueryTime replaces it.
        Date earliestDate = new Date(104, 11, 8);
        datePicker.setMinDate(earliestDate.getTime());
        startInput.onFocus();
        startInput.setDate(startDate);
        // getYear() counts from 1900, so 1900 is added back; getMonth() is already zero-based, as
        // DatePicker.init expects.
        datePicker.init(startDate.getYear() + 1900, startDate.getMonth(), startDate.getDate(), dateChangedListener);
    }

    /**
     * 检查开始与结束日期的间隔是否在设定的月数之内
     *
     * @return 间隔合法或无需检查时为true
     */
    public boolean checkRange() {
        boolean isRangeLegal = true;
        if (checkRangeEnabled) {
            if (startDate != null && endDate != null) {
                // Clears the time of day on the stored Date objects themselves, so the values
                // returned by getStartDate and getEndDate change too.
                startDate.setHours(0);
                startDate.setSeconds(0);
                startDate.setMinutes(0);
                endDate.setHours(0);
                endDate.setSeconds(0);
                endDate.setMinutes(0);
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTime(startDate);
                calendarStart.set(Calendar.MILLISECOND, 0);
                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.setTime(endDate);
                calendarEnd.set(Calendar.MILLISECOND, 0);
                // Whichever date is earlier has the months added, and the later date must fall
                // strictly before the result. E.g. 31 Jan plus 6 months is 31 Jul: an end of 30
                // Jul passes, 31 Jul fails; Calendar clamps month ends, so 31 Aug plus 6 months
                // becomes the last day of February.
                if (startDate.before(endDate)) {
                    calendarStart.add(Calendar.MONTH, rangeOfMonths);
                    if (calendarEnd.before(calendarStart)) {
                        isRangeLegal = true;
                    } else {
                        isRangeLegal = false;
                    }
                } else {
                    calendarEnd.add(Calendar.MONTH, rangeOfMonths);
                    if (calendarStart.before(calendarEnd)) {
                        isRangeLegal = true;
                    } else {
                        isRangeLegal = false;
                    }
                }
            } else {
                isRangeLegal = true;
            }
        }
        return isRangeLegal;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Restores the initial state: today as the start date, no end date, the start field
     * highlighted, calendar and divider lines shown and the range tip hidden.
     */
    public void resetDate() {
        startDate = new Date();
        endDate = null;
        startInput.onFocus();
        startInput.setDate(startDate);
        endInput.setDate(null);
        endInput.clearFocus();
        endDateSelected = false;
        datePicker.init(startDate.getYear() + 1900, startDate.getMonth(), startDate.getDate(), dateChangedListener);
        datePicker.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        rangeTip.setVisibility(View.GONE);
    }

    /**
     * 是否检测时间
     *
     * @param checkRangeEnabled 是否检测
     */
    public void setCheckRange(boolean checkRangeEnabled) {
        this.checkRangeEnabled = checkRangeEnabled;
    }

    /**
     * 设置最早的查询时间
     *
     * @param time 时间戳（毫秒）
     */
    public void setEarliestQueryTime(long time) {
        // A zero time is ignored here and in the other time setters.
        if (time != 0) {
            datePicker.setMinDate(time);
        }
    }

    /**
     * 设置结束时间
     * 页面不触发时间校验
     *
     * @param time 时间戳（毫秒）
     */
    public void setEndDate(long time) {
        if (time != 0) {
            if (endDate == null) {
                // The existing Date is reused and mutated, so a reference obtained earlier from
                // getEndDate sees the new time.
                endDate = new Date();
            }
            endDateSelected = true;//标记结束时间已经选择过
            endDate.setTime(time);
            endInput.setDate(endDate);
            // Moves the calendar to the end date, so that date is the one on display.
            datePicker.init(endDate.getYear() + 1900, endDate.getMonth(), endDate.getDate(), dateChangedListener);
            endInput.onFocus();
            startInput.clearFocus();
        }
    }

    /**
     * 设置可查询的最晚时间（仅设置日历的最大日期）
     *
     * @param time 时间戳（毫秒）
     */
    public void setLatestQueryTime(long time) {
        if (time != 0) {
            datePicker.setMaxDate(time);
        }
    }

    /**
     * 设置时间间隔为多少月
     *
     * @param rangeOfMonth 月
     */
    public void setRangeOfMonth(int rangeOfMonth) {
        this.rangeOfMonths = rangeOfMonth;
    }

    /**
     * 设置开始时间
     * 页面不触发时间校验
     *
     * @param time 时间戳（毫秒）
     */
    public void setStartDate(long time) {
        if (time != 0) {
            if (startDate == null) {
                startDate = new Date();
            }
            endDateSelected = false;
            startDate.setTime(time);
            startInput.setDate(startDate);
            datePicker.init(startDate.getYear() + 1900, startDate.getMonth(), startDate.getDate(), dateChangedListener);
            endInput.clearFocus();
            startInput.onFocus();
        }
    }

}
