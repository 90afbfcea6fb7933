package com.alipay.mobile.socialcardwidget.base.model.component.layout;

public class EconomicsLayoutData extends ComponentLayoutData {
    public int mWholePaddingBottomByPx;
    public int mWholePaddingLeftByPx;
    public int mWholePaddingRightByPx;
    public int mWholePaddingTopByPx;
}
