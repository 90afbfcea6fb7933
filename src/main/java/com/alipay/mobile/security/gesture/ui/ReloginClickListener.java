/*
 * Dialog click listener that calls GestureVerifyActivity.switchAccount for its activity, whichever
 * button index it receives.
 */
package com.alipay.mobile.security.gesture.ui;

import android.content.DialogInterface;

final class ReloginClickListener
implements DialogInterface.OnClickListener {
    final GestureVerifyActivity activity;

    ReloginClickListener(GestureVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        GestureVerifyActivity.switchAccount(this.activity);
    }
}
