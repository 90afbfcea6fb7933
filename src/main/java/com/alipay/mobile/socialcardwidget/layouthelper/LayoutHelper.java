package com.alipay.mobile.socialcardwidget.layouthelper;

/** Lays out one card's rows: itemCount rows, following the previous card's helper in list order. */
public abstract class LayoutHelper {
    private int itemCount;

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
