/*
 * Plain holder of two public strings, a title and a send control label, with no logic.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

public class CouponAlertModel implements BaseModel {
    public String sendCtrlText;
    public String titleText;
}
