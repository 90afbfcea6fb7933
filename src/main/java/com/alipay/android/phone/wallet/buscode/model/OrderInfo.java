/*
 * Serializable order record whose equality and hash use only the order number, so a set keeps one
 * record per number.
 */
package com.alipay.android.phone.wallet.buscode.model;

import java.io.Serializable;

class OrderInfo implements Serializable {

    public String orderNo;

    public long timestamp;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OrderInfo)) {
            return false;
        }
        return this.orderNo.equals(((OrderInfo)o).orderNo);
    }

    @Override
    public int hashCode() {
        return this.orderNo.hashCode();
    }
}
