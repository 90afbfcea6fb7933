package com.alipay.android.phone.o2o.lifecircle.themedetail.block;

public class DetailTabSwitchMessage {
    public String item;
}
