/*
 * Month picker callback that stores the chosen number as the activity's arrivingDay and shows the
 * chosen text in the date field.
 */
package com.alipay.mobile.fund.ui;

import com.alipay.mobile.fund.component.MonthPickerDialog;

final class TransferOutMonthSelectListener implements MonthPickerDialog.SelectNumberListener {
    final FundAutoTransferOutSettingActivity activity;

    TransferOutMonthSelectListener(FundAutoTransferOutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNumberSelected(int selectedNumber, String selectedText) {
        activity.arrivingDay = selectedNumber;
        activity.dateInput.setText(selectedText);
        // After each pick, the input is validated again with checkInput(false).
        activity.checkInput(false);
    }
}
