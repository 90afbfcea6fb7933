/*
 * Adds two strings to the card fields inherited from CouponFuCardModel.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

public class FuCardReceivedModel extends CouponFuCardModel {
    public String fuCtrlText;
    public String fuInfoText;
}
