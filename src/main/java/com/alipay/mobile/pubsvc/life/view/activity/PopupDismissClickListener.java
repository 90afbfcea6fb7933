/*
 * Closes the given pop-up window when its view is tapped; the stored activity reference is not
 * used by the click handler.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener implements View.OnClickListener {

    final /* synthetic */ PopupWindow popupWindow;

    final /* synthetic */ LifeHomeActivity activity;

    PopupDismissClickListener(LifeHomeActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        this.popupWindow.dismiss();
    }
}
