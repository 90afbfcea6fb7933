package com.alipay.mobile.contactsapp.common;

public class FeeDetailStatusEnum {
    public static Object ALREADY_PAY;
    public static Object NONEED_PAY;
    public static Object PAY_SUCCESS;
    public static Object WAIT;
}
