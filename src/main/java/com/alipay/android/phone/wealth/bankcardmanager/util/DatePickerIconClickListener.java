package com.alipay.android.phone.wealth.bankcardmanager.util;

import android.content.Context;
import android.view.View;

import com.alipay.android.phone.wealth.bankcardmanager.R;

/** The info icon beside the expiry field: tells where the card shows its expiry date. */
final class DatePickerIconClickListener implements View.OnClickListener {
    final Context context;

    DatePickerIconClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        BankCardUtil.showNoticeDialog(context, context.getString(R.string.new_express_step2_dialog_valyear_title),
                context.getString(R.string.new_express_step2_dialog_valyear_warn));
    }
}
