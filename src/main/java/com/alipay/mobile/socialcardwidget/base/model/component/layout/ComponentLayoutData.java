package com.alipay.mobile.socialcardwidget.base.model.component.layout;

public class ComponentLayoutData {
    public int mLayoutIndex;
}
