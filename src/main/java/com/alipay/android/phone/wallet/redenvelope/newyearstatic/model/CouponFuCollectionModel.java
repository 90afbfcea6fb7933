/*
 * Holds four public strings: a title, two info lines and a send control label.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

public class CouponFuCollectionModel implements BaseModel {
    public String infoLine1Text;
    public String infoLine2Text;
    public String sendCtrlText;
    public String titleText;
}
