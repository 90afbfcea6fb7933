package com.alipay.mobile.fund.util;

/**
 * Which list an automatic transfer row belongs to (its clicks are logged under it).
 */
public enum AutoTransferItemEnum {
    TYPE_AUTO_TRANSFER_IN,
    TYPE_AUTO_TRANSFER_OUT
}
