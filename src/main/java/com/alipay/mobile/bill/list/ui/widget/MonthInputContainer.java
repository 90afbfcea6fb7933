/*
 * Lets the user pick a month. A CalendarTextView shows the value as yyyy-MM, a CustomCalendar date
 * picker with its day column hidden does the picking, and a clear button sits beside them. The
 * constructor wires the listeners, bounds the picker between a fixed start date and now, and sets
 * both views to the current date. month holds the chosen value and must be set together with
 * monthInput and monthPicker.init, as setMonth and resetMonth do, so the three agree.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MonthInputContainer extends APLinearLayout {
    CalendarTextView monthInput;
    private APImageView clearButton;
    CustomCalendar monthPicker;
    View topLine;
    View bottomLine;
    Date month;
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * One listener instance is reused by every init call, so date changes always reach the same
     * handler.
     */
    DatePicker.OnDateChangedListener dateChangedListener = new DateChangedListener2(this);

    public MonthInputContainer(Context context) {
        this(context, null);
    } 

    public MonthInputContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.month_input_container, this);
        monthInput = (CalendarTextView) this.findViewById(R.id.month_input);
        clearButton = (APImageView) this.findViewById(R.id.month_clear_btn);
        monthPicker = (CustomCalendar) this.findViewById(R.id.month_picker);
        topLine = this.findViewById(R.id.date_picker_top_line);
        bottomLine = this.findViewById(R.id.date_picker_bottom_line);
        monthInput.setHint(this.getResources().getString(R.string.choose_month));
        monthInput.setFormat(monthFormat);
        clearButton.setOnClickListener(new ClearClickListener2(this));
        monthInput.setOnClickListener(new MonthInputClickListener(this));
        monthInput.onFocus();
        // Tries this class's hideDate first, then the picker's own, and sends a monitor report
        // only when both fail.
        if (!hideDate()) {
            if (!monthPicker.hideDate()) {
                LoggerFactory.getMonitorLogger().mtBizReport("BIZ_BILL", "BILL_HIDE_DATE_FAIL", "", null);
            }
        }
        
        try {
            Date startDate = new Date(104, 11, 8);// 年份从 1900 起算
            month = new Date();
            monthPicker.setMaxDate(month.getTime());
            monthPicker.setMinDate(startDate.getTime());
            monthInput.setDate(month);
            // init takes a full year and a zero-based month, so getYear gets 1900 added back while
            // getMonth is passed as it is.
            monthPicker.init(month.getYear() + 1900, month.getMonth(), month.getDate(), dateChangedListener);
        } catch (IllegalArgumentException e) {
            LogCatUtil.error("MonthInputContainer", "error setting date");
            if (getContext() != null) {
                AUToast.makeToast(getContext(), R.string.sys_time_not_correct, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public Date getMonth() {
        return month;
    }

    /**
     * Returns true only if a day column was found and hidden. Below LOLLIPOP it reads the day
     * field by reflection from the direct superclass of the picker's class. From LOLLIPOP on it
     * looks up the platform id "day" inside the picker. Any exception is logged and gives false.
     */
    public boolean hideDate() {
        if (monthPicker == null)
            return false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// LOLLIPOP 以上(含)的系统, 此方法已失效
                for (Field field : monthPicker.getClass().getSuperclass().getDeclaredFields()) {
                    if (field.getName().equals("mDaySpinner") || field.getName().equals("mDayPicker")) {
                        field.setAccessible(true);
                        View dayPicker = (View) field.get(monthPicker);
                        dayPicker.setVisibility(View.GONE);
                        return true;
                    }
                }
            } else {
                Resources system = Resources.getSystem();
                int resid = system.getIdentifier("day", "id", "android");
                if (resid != 0) {
                    View daySpinner = monthPicker.findViewById(resid);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("MonthInputContainer", e);
            return false;
        }
        return false;
    }

    /**
     * Returns to the current date and makes the picker and both divider lines visible again.
     */
    public void resetMonth() {
        month = new Date();
        monthInput.setDate(month);
        monthPicker.init(month.getYear() + 1900, month.getMonth(), month.getDate(), dateChangedListener);
        monthPicker.setVisibility(VISIBLE);
        topLine.setVisibility(VISIBLE);
        bottomLine.setVisibility(VISIBLE);
        monthInput.onFocus();
    }

    /**
     * 设置最早可查询日期
     * @param time
     */
    public void setEarliestQueryTime(long time) {
        // Zero leaves the current minimum in place.
        if (0l != time) {
            monthPicker.setMinDate(time);
        }
    }
    /**
     * 设置最晚可查询日期
     * @param time
     */
    public void setLatestQueryTime(long time) {
        // Zero likewise leaves the current maximum unchanged.
        if (0l != time) {
            monthPicker.setMaxDate(time);
        }
    }
    
    /**
     * 设置当前月份
     * @param date
     */
    public void setMonth(Date date) {
        // A null date is ignored and the current month is kept.
        if (null != date) {
            month = date;
            monthInput.setDate(month);
            monthPicker.init(month.getYear() + 1900, month.getMonth(), month.getDate(), dateChangedListener);
        }
    }

}
