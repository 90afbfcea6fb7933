package com.alipay.mobile.socialcardwidget.layouthelper.style;

public class CardStyleMetaData {
    /** 1, the linear layout: the one type the card list's LayoutHelperFactory lays out; no template sets another. */
    public int layoutHelperType = 1;
    public int getLayoutHelperType() {
        return layoutHelperType;
    }
}
