package com.alipay.mobile.bill.list.common.newList;

/** Told the new state of a filter window (its category or filter status) once the user picks it. */
public interface BillListStatusChangeListener<T> {
    void onStatusChanged(T status);
}
