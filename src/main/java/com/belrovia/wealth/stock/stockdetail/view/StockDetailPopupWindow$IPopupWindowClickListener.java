package com.belrovia.wealth.stock.stockdetail.view;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Callback for the popup's action click, invoked after the popup has been dismissed.
 */
public interface StockDetailPopupWindow$IPopupWindowClickListener {
    Class preverifyClass = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onPopupWindowClick();
}
