package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.framework.service.ext.security.GestureCallBack;

/** The gesture check that closing or changing the gesture asks for: its result goes to the page. */
final class VerifyCallback implements GestureCallBack {

    final GesturePasswordSetActivity activity;

    VerifyCallback(GesturePasswordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGestureResult(boolean passed) {
        activity.onVerifyGestureResult(passed);
    }
}
