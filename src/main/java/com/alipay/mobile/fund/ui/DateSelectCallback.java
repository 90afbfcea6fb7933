package com.alipay.mobile.fund.ui;

import com.alipay.mobile.fund.component.MonthPickerDialog;

/**
 * The picked day becomes the rule's day; the input is checked again.
 */
final class DateSelectCallback implements MonthPickerDialog.SelectNumberListener {
    final FundAutoTransferInSettingActivity activity;

    DateSelectCallback(FundAutoTransferInSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNumberSelected(int selectedNumber, String selectedText) {
        activity.arrivingDay = selectedNumber;
        activity.editTransferDate.setText(selectedText);
        activity.validateInput(false);
    }
}
