package com.alipay.android.phone.discovery.o2ohome.lorrezo.titlebar;

import android.content.Context;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

/**
 * The dialog that asks the user to agree to the local-services user agreement: its message carries
 * the agreement's link; agreeing is the positive button, declining the negative one.
 */
public class KbProtocolDialog extends AUNoticeDialog {

    public KbProtocolDialog(Context context, CharSequence title, CharSequence message, String negativeString,
                            String positiveString, boolean canceledOnTouchOutside) {
        super(context, title, message, positiveString, negativeString, canceledOnTouchOutside);
    }
}
