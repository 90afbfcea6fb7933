package com.alipay.mobile.socialcardwidget.base.model.component.layout;

public class RecommendationLayoutData {
    public int mLayoutIndex;
    public int mWholePaddingBottomByPx;
    public int mWholePaddingLeftByPx;
    public int mWholePaddingRightByPx;
    public int mWholePaddingTopByPx;
}
