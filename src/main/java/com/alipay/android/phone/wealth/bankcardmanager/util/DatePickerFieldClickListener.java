package com.alipay.android.phone.wealth.bankcardmanager.util;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.commonui.widget.APButtonInputBox;

/** A tap on the expiry field (BankCardUtil.bindDatePicker) opens the year-month picker. */
final class DatePickerFieldClickListener implements View.OnClickListener {
    final APButtonInputBox field;
    final Context context;
    final String currentDate;
    final String max;
    final SelectDateCallback callback;

    DatePickerFieldClickListener(APButtonInputBox field, Context context, String currentDate, String max,
                                 SelectDateCallback callback) {
        this.field = field;
        this.context = context;
        this.currentDate = currentDate;
        this.max = max;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        BankCardUtil.showYearMonthPicker(field, context, currentDate, max, callback);
    }
}
