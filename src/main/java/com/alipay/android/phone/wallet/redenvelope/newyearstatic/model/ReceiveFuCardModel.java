/*
 * Extends CouponFuCardModel with a checkName string and its own fuCtrlText field.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

public class ReceiveFuCardModel extends CouponFuCardModel {
    public String checkName;
    public String fuCtrlText;
}
