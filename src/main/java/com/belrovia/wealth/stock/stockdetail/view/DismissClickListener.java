/*
 * Click handler that closes the popup held by the given StockDetailPopupWindow, doing nothing
 * while that window's popupWindow field is still null.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

public final class DismissClickListener implements View.OnClickListener {
     final StockDetailPopupWindow window;

    public DismissClickListener(StockDetailPopupWindow window) {
        this.window = window;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onClick(View view){
        if(window.popupWindow != null){
            window.popupWindow.dismiss();
        }
    }
}
