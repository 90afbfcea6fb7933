package com.alipay.mobile.security.gesture.ui;

import android.content.DialogInterface;

/** "Log in" of the go-to-login alert: opens the login page (loginAndUnlock). */
final class GoLoginListener implements DialogInterface.OnClickListener {

    final GesturePasswordSetActivity activity;
    final boolean checked;

    GoLoginListener(GesturePasswordSetActivity activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.loginAndUnlock(checked);
    }
}
