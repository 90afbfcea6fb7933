/*
 * Click handler for the popup's close button: it dismisses the dialog the popup received through
 * setDialog and does nothing if none was set.
 */
package com.alipay.wealth.common.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PopupFloatView_ owner;

    CloseClickListener(PopupFloatView_ owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        PopupFloatView popupView = this.owner;
        if (popupView.dialog != null) {
            popupView.dialog.dismiss();
        }
    }
}
