/*
 * Holds the state the dismiss click listeners share: the Android PopupWindow to close, the
 * listener notified after a click, and a context. The fields are public and those listeners read
 * them directly. Only context is set by the constructor, so popupWindow and clickListener stay
 * null, and the listeners do nothing, until assigned.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.widget.PopupWindow;

import com.alipay.android.hackbyte.ClassVerifier;

public class StockDetailPopupWindow {

    public PopupWindow popupWindow;
    public StockDetailPopupWindow.IPopupWindowClickListener clickListener;
    public Context context;

    public StockDetailPopupWindow(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public interface IPopupWindowClickListener {
        Class preverifyClass = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

        void onPopupWindowClick();
    }
}
