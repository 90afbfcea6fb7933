package com.alipay.mobile.security.gesture.ui;

import android.view.View;

/** "Forgot gesture": asks whether to log in again (as the verify page's "forgot gesture" does). */
final class ForgetPasswordClickListener implements View.OnClickListener {

    final GesturePasswordSetActivity activity;

    ForgetPasswordClickListener(GesturePasswordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.userInfo != null) {
            activity.showForgotGestureDialog(activity.logonId, activity.userInfo.getUserId());
        }
    }
}
