/*
 * Opens a date picker dialog preset to the flow's current date, with its own confirm and cancel
 * buttons instead of a date-set callback. It reads the dialog's inner DatePicker by reflection
 * into the fragment, so the confirm listener can read the chosen day, and sets a minimum date on
 * it. It then posts message 1001 to the fragment's handler, which reloads categories, and tracks
 * the open.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.util.TallyLog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

final class DatePickerOpenListener implements View.OnClickListener {
    final TallyInputBasicFragment_ fragment;

    DatePickerOpenListener(TallyInputBasicFragment_ tallyInputBasicFragment_) {
        this.fragment = tallyInputBasicFragment_;
    }

    @Override
    public final void onClick(View view) {
        Field declaredField;
        TallyInputBasicFragment tallyInputBasicFragment = this.fragment;
        Calendar instance = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 used below are YEAR, MONTH and DAY_OF_MONTH.
        instance.setTimeInMillis(tallyInputBasicFragment.tallyFlow.getGmtDate());
        // The date-set callback is null because DatePickerConfirmListener reads the picked date
        // from the stored picker instead.
        DatePickerDialog datePickerDialog = new DatePickerDialog(tallyInputBasicFragment.getActivity(), null, instance.get(1), instance.get(2), instance.get(5));
        datePickerDialog.setCancelable(true);
        // Date.UTC takes years from 1900 and months from 0, so this is the first day of year 1900
        // + 113 at midnight. Subtracting the raw offset moves it to local midnight.
        long UTC = Date.UTC(113, 0, 1, 0, 0, 0) - ((long) TimeZone.getDefault().getRawOffset());
        try {
            // The dialog's picker is private; read it reflectively to set the minimum date and keep a reference
            declaredField = datePickerDialog.getClass().getDeclaredField("mDatePicker");
            declaredField.setAccessible(true);
            tallyInputBasicFragment.datePicker = (DatePicker) declaredField.get(datePickerDialog);
            // setMinDate exists only from Honeycomb on; older devices get no minimum date.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tallyInputBasicFragment.datePicker.setMinDate(UTC);
            }
        } catch (NoSuchFieldException e) {
            TallyLog.logException(e);
        } catch (IllegalArgumentException e) {
            TallyLog.logException(e);
        } catch (IllegalAccessException e) {
            TallyLog.logException(e);
        }
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        datePickerDialog.setButton(-1, tallyInputBasicFragment.getActivity().getText(R.string.ensure), new DatePickerConfirmListener(tallyInputBasicFragment));
        datePickerDialog.setButton(-2, tallyInputBasicFragment.getActivity().getText(R.string.tally_cancel), new DatePickerCancelListener(tallyInputBasicFragment));
        datePickerDialog.show();
        Message message = new Message();
        message.what = 1001;
        // Even with zero delay the message is queued, so loadCategories runs after this click
        // handler returns, not inside it.
        tallyInputBasicFragment.handler.sendMessageDelayed(message, 0);
        SpmTracker.click(tallyInputBasicFragment.getActivity(), "a222.b2351.c5190", "cashbook");
        SpmTracker.expose(tallyInputBasicFragment.getActivity(), "a222.b2351.c5189.d8241", "cashbook");
    }
}
