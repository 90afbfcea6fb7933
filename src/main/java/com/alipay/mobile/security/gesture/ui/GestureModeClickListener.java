/*
 * Click handler on GestureActivity: in CONVENIENT gesture mode it starts app "20000169" from the
 * current app's id, and otherwise it switches account.
 */
package com.alipay.mobile.security.gesture.ui;

import android.view.View;

import com.alipay.mobile.framework.service.ext.security.GestureMode;

final class GestureModeClickListener implements View.OnClickListener {
    final GestureActivity activity;

    GestureModeClickListener(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The mode is read at click time, so a mode change applies to the next click.
        if (this.activity.gestureService.getGestureMode() == GestureMode.CONVENIENT) {
            this.activity.startAppReflectively(this.activity.mApp.getAppId(), "20000169", null);
            return;
        }
        GestureActivity.switchAccount(this.activity);
    }
}
