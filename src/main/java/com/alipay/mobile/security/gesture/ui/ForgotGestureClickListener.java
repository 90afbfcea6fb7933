package com.alipay.mobile.security.gesture.ui;

import android.view.View;

/** The verify page's "forgot gesture" text: asks whether to log in again. */
final class ForgotGestureClickListener implements View.OnClickListener {

    final GestureVerifyActivity activity;

    ForgotGestureClickListener(GestureVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showForgotGestureDialog(activity.logonId, activity.userInfo.getUserId());
    }
}
