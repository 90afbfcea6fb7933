/*
 * When a pop-up window closes, restores the activity window to full opacity. It sets the window
 * attributes' alpha to 1.0 and reapplies them with setAttributes, which is what makes the change
 * take effect.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class WindowAlphaResetListener implements PopupWindow.OnDismissListener {

    final /* synthetic */ LifeHomeActivity activity;

    WindowAlphaResetListener(LifeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        this.activity.getWindow().setAttributes(lp);
    }
}
