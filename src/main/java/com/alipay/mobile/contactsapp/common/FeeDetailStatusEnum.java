package com.alipay.mobile.contactsapp.common;

public enum FeeDetailStatusEnum {
    ALREADY_PAY, NONEED_PAY, PAY_SUCCESS, WAIT;
}
