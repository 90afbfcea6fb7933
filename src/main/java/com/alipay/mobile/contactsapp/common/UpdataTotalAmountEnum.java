package com.alipay.mobile.contactsapp.common;

public enum UpdataTotalAmountEnum {
    ADD, GETTOTALAMOUNT, REFRESH;
}
