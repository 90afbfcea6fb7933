package com.alipay.mobile.contactsapp.common;

public class UpdataTotalAmountEnum {
    public static UpdataTotalAmountEnum ADD;
    public static UpdataTotalAmountEnum GETTOTALAMOUNT;
    public static UpdataTotalAmountEnum REFRESH;
}
