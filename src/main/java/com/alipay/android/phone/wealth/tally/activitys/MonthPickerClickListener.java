/*
 * Builds and shows a year-month picker when clicked, with localized title and button labels and
 * separate listeners for confirm and cancel. It opens on the month the screen last picked, or
 * today when none was picked. Once shown, it logs a tracking click and a tracking exposure under
 * the cashbook business code.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import com.alipay.android.phone.wealth.tally.R;
import android.view.View;

import java.util.Calendar;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.misc.YearMonthPickerDialog;

final class MonthPickerClickListener
    implements View.OnClickListener
{

    final TallyMainActivity_ activity;

    MonthPickerClickListener(TallyMainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TallyMainActivity mainActivity = activity;
        YearMonthPickerDialog dialog = new YearMonthPickerDialog(mainActivity.getString(R.string.tally_title_month_select),
                mainActivity, true);
        // The picker allows earlier years, but none before 2013.
        dialog.mDatePicker.enableBeforeYear();
        dialog.mDatePicker.setMinYear(2013);
        dialog.mPositiveLabel = mainActivity.getString(R.string.ensure);
        dialog.mNegativeLabel = mainActivity.getString(R.string.tally_cancel);
        // Both listeners get the main activity; the confirm listener also needs the dialog to read
        // the chosen month.
        dialog.setPositiveListener(new MonthPickerConfirmListener(mainActivity, dialog));
        dialog.setNegativeListener(new MonthPickerCancelListener(mainActivity));
        // start from the previously picked month, or from today if none was picked
        if (mainActivity.selectedTime != 0) {
            Calendar selected = Calendar.getInstance();
            selected.setTimeInMillis(mainActivity.selectedTime);
            // Calendar.MONTH counts from 0 and the picker takes months from 1, so a stored time in
            // March gives 2 and is passed as 3.
            dialog.setStartPickDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH) + 1);
        } else {
            dialog.setCurrentDate();
        }
        dialog.show();
        SpmTracker.click(mainActivity,"a222.b2347.c5174.d8220", "cashbook");
        SpmTracker.expose(mainActivity, "a222.b2347.c5175", "cashbook");
    }
}
