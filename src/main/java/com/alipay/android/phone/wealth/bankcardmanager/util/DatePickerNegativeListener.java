package com.alipay.android.phone.wealth.bankcardmanager.util;

import android.content.DialogInterface;

/** The expiry picker's cancel button: closes the picker, the field keeps its date. */
public final class DatePickerNegativeListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
