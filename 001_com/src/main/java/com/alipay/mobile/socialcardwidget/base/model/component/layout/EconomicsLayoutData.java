package com.alipay.mobile.socialcardwidget.base.model.component.layout;

public class EconomicsLayoutData {
    public int mLayoutIndex;
    public int mWholePaddingBottomByPx;
    public int mWholePaddingLeftByPx;
    public int mWholePaddingRightByPx;
    public int mWholePaddingTopByPx;
}
