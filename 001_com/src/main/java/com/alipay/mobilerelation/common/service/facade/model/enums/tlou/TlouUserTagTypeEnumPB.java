package com.alipay.mobilerelation.common.service.facade.model.enums.tlou;

public class TlouUserTagTypeEnumPB {
    public static Object DESC_STRING;
    public static Object DISPLAY_SELECTED;
    public static Object DISPLAY_STICKY;
    public static Object IMAGE_URL;
}
