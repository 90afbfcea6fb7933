/*
 * Three public strings and a withSend flag, with no logic.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

public class CouponOverModel implements BaseModel {
    public String btnCtrlText;
    public String infoText;
    public String titleText;
    public boolean withSend;
}
