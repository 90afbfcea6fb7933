/*
 * Logic-free holder of seven public strings and a default Drawable; moneyAmount is kept as a
 * String, so any parsing or formatting of the amount happens in the caller.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

import android.graphics.drawable.Drawable;

public class CouponOpenModel implements BaseModel {
    public String avatarCloudId;
    public String btnText;
    public String conditionText;
    public Drawable defDrawable;
    public String infoText;
    public String moneyAmount;
    public String shopAdvText;
    public String title;
}
