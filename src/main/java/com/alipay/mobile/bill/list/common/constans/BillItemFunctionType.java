/*
 * Enumerates the actions a single bill entry offers: delete, smallTally.
 */
package com.alipay.mobile.bill.list.common.constans;

public enum BillItemFunctionType {
    delete,
    smallTally;
    /*
     * 条目的功能集合（删除、记小帐）
     */
}
