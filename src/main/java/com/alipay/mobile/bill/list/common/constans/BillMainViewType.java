/*
 * Three view types the bill list's main screen can show.
 */
package com.alipay.mobile.bill.list.common.constans;

/**
 * 列表主界面对应的View类型
 */
public enum BillMainViewType {
    smalltally,
    overview,
    list
}
