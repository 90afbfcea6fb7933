package com.alipay.android.msp.ui.base;

/** What a button of a cashier page's navigation bar does when tapped. */
public interface NavBarClickAction {
    void onClick();
}
