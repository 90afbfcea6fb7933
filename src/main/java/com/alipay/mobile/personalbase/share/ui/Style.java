package com.alipay.mobile.personalbase.share.ui;

public class Style {
    public int dayIncreaseColor;
    public int mColor;
    public boolean mWithoutLine;
    public int midTitleColor;
    public int priceColor;
    public int tagBgColor;
    public int timeColor;
    public int tip1BgColor;
    public int tip2BgColor;
    public int weekIncreaseColor;
}
