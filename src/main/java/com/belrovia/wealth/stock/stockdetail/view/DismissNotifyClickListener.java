/*
 * Click handler that closes the shared popup, if one is set, and then tells the window's
 * clickListener, if one is set, that the popup was clicked.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

public final class DismissNotifyClickListener implements View.OnClickListener {
    final StockDetailPopupWindow window;

    public DismissNotifyClickListener(StockDetailPopupWindow window) {
        this.window = window;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onClick(View view) {
        if(window.popupWindow != null){
            window.popupWindow.dismiss();
        }

        // The listener runs after dismissal and is called even when no popup was set.
        if(window.clickListener != null){
            window.clickListener.onPopupWindowClick();
        }

    }
}
