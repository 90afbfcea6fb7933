package com.alipay.android.phone.o2o.lifecircle.themedetail.block;

public class ThemeDetailBlockModel {
    public String blockId;
    public java.util.Map<String,String> mShareData;
}
