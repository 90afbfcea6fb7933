package com.alipay.mobile.socialcardwidget.layouthelper.style;

public class CardStyleMetaData {
    public int layoutHelperType;
    public int getLayoutHelperType() {
        return layoutHelperType;
    }
}
