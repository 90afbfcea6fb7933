package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.content.DialogInterface;

/**
 * The expiry picker of step two was confirmed: the picked month and year are kept (the year as
 * two digits for the request, in full to open the picker there again), the field shows MM/YY.
 */
final class DatePickerPositiveListener implements DialogInterface.OnClickListener {
    final AddBankCardStepTwoActivity activity;

    DatePickerPositiveListener(AddBankCardStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String year = String.valueOf(activity.datePickerDialog.mDatePicker.getYear());
        activity.startYear = year;
        activity.expiredMonth = activity.datePickerDialog.mDatePicker.getMonthStr(true);
        activity.expiredYear = year.length() > 2 ? year.substring(year.length() - 2) : year;
        activity.expiredDateInput.setText(activity.expiredMonth + "/" + activity.expiredYear);
        activity.refreshSubmitState();
        dialog.dismiss();
    }
}
