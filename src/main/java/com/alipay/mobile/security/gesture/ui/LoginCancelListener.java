package com.alipay.mobile.security.gesture.ui;

import android.content.DialogInterface;

/** "Cancel" of the go-to-login alert: the switch goes back to where it was. */
final class LoginCancelListener implements DialogInterface.OnClickListener {

    final GesturePasswordSetActivity activity;
    final boolean checked;

    LoginCancelListener(GesturePasswordSetActivity activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setToggleButtonStatus(!checked);
    }
}
