/*
 * Empty marker type implemented by the coupon and card data holders.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

public interface BaseModel {
}
