/*
 * Three public strings, a title, info and button label, without logic.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

public class FuCardOnTheWayModel implements BaseModel {
    public String fuBtnCtrlText;
    public String fuInfo;
    public String fuTitle;
}
