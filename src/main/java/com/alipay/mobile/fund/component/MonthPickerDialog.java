/*
 * Lets the user pick a day of the month from 1 to 28 in an AlertDialog and reports it with its
 * display text. The picker view from fund_month_picker is either an APNumberPicker or a platform
 * NumberPicker, and setPickerRange and onClick branch on which it is. selectedDay is the shared
 * state: the constructor and setSelectedDay clamp it, setPickerRange pushes it into the picker,
 * and MonthPickerValueListener updates it while a NumberPicker scrolls. Confirming with the
 * positive button passes the day and formatDayOfMonth's text to the SelectNumberListener.
 */
package com.alipay.mobile.fund.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.NumberPicker;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.common.misc.APNumberPicker;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.fund.util.ResourcesUtil;

public class MonthPickerDialog implements DialogInterface.OnClickListener {
    private final View contentView;
    private Context context;
    private final SelectNumberListener listener;
    private final View monthPicker;
    /**
     * Package-visible so MonthPickerValueListener can write it on each scroll.
     */
    int selectedDay;
    private String title;
    private int maxDay;
    private int minDay;

    public MonthPickerDialog(String title, Context context, int selectNumber, SelectNumberListener numberListener) {
        this.maxDay = 0;
        this.minDay = 0;
        this.selectedDay = -1;
        this.listener = numberListener;
        // Clamps the requested day into 1 to 28, so 0 or a negative becomes 1 and 31 becomes 28.
        if (selectNumber > 28) {
            selectNumber = 28;
        } else if (selectNumber <= 0) {
            selectNumber = 1;
        }
        this.selectedDay = selectNumber;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.fund_month_picker, null, false);
        this.monthPicker = this.contentView.findViewById(R.id.monthPicker);
        this.maxDay = 28;
        this.minDay = 1;
        setPickerRange(1, 28);
        this.context = context;
        this.title = title;
    }

    public static String formatDayOfMonth(int dayNum) {
        String dayStr = "";
        // Locale flag 4 gets an English ordinal suffix
        if (LocaleHelper.getInstance().getAlipayLocaleFlag() == 4) {
            // Days 11 to 13 take "th" even though they end in 1 to 3, so 12 gives "th" while 22
            // gives "nd". In any other locale the suffix stays empty.
            if (dayNum < 11 || dayNum > 13) {
                switch (dayNum % 10) {
                    case 1:
                        dayStr = "st";
                        break;
                    case 2:
                        dayStr = "nd";
                        break;
                    case 3:
                        dayStr = "rd";
                        break;
                    default:
                        dayStr = "th";
                        break;
                }
            } else {
                dayStr = "th";
            }
        }
        return ResourcesUtil.getFormattedString(R.string.fund_day_of_month, Integer.valueOf(dayNum), dayStr);
    }

    private void setPickerRange(int minNumber, int maxNumber) {
        if (this.monthPicker instanceof APNumberPicker) {
            // The selection is read before the limits change and set again afterwards, so the
            // picker shows the current day within the new range.
            int cachedSelectedDay = this.selectedDay;
            APNumberPicker picker = (APNumberPicker) this.contentView.findViewById(R.id.monthPicker);
            picker.setRenderer(new ConnectionBssidClosure(this));
            picker.setNumberLimit(minNumber, maxNumber);
            picker.setCurrentValue(cachedSelectedDay);
            return;
        }
        int cachedSelectedDate = this.selectedDay;
        NumberPicker numberPicker = (NumberPicker) this.monthPicker;
        numberPicker.setMinValue(minNumber);
        numberPicker.setMaxValue(maxNumber);
        numberPicker.clearFocus();
        // NumberPicker shows the entry at index value minus minimum, so with a minimum of 1, day d
        // shows formatDayOfMonth(d).
        String[] displayedValues = new String[31];
        for (int i = 1; i <= 31; i++) {
            displayedValues[i - 1] = formatDayOfMonth(i);
        }
        numberPicker.setDisplayedValues(displayedValues);
        numberPicker.setValue(cachedSelectedDate);
        numberPicker.setOnValueChangedListener(new MonthPickerValueListener(this));
        numberPicker.setFormatter(new ScanResultsClosure(this));
        numberPicker.setOnLongPressUpdateInterval(100);
    }

    public final void show() {
        // Detaches the content view from any earlier dialog so the same dialog can be shown again.
        // A view that still has a parent cannot be added to a new one.
        ViewParent parent = this.contentView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this.contentView);
        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.context);
        builder.setTitle(this.title);
        builder.setView(this.contentView);
        builder.setPositiveButton(R.string.ensure, this);
        builder.setNegativeButton(R.string.cancel, this);
        builder.show();
    }

    /**
     * Clamps against the current range rather than a literal 1 and 28, then reapplies the range so
     * the picker moves to the new day.
     */
    public final void setSelectedDay(int selectNumber) {
        if (selectNumber > this.maxDay) {
            selectNumber = this.maxDay;
        } else if (selectNumber < this.minDay) {
            selectNumber = this.minDay;
        }
        this.selectedDay = selectNumber;
        setPickerRange(this.minDay, this.maxDay);
    }

    /**
     * -1 is DialogInterface.BUTTON_POSITIVE, so the cancel button or a null listener reports
     * nothing. An APNumberPicker is read at click time. A NumberPicker instead relies on
     * selectedDay, which MonthPickerValueListener has already kept current.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int selectedDate;
        if (this.monthPicker instanceof APNumberPicker) {
            if (this.listener != null && i == -1) {
                selectedDate = ((APNumberPicker) this.monthPicker).getSelectValue();
                this.selectedDay = selectedDate;
                this.listener.onNumberSelected(selectedDate, formatDayOfMonth(selectedDate));
                return;
            }
            return;
        }
        if (this.listener != null && i == -1) {
            selectedDate = this.selectedDay;
            this.listener.onNumberSelected(selectedDate, formatDayOfMonth(selectedDate));
        }
    }

    /** Told the day the user picked and its text. */
    public interface SelectNumberListener {
        void onNumberSelected(int selectedNumber, String selectedText);
    }
}
