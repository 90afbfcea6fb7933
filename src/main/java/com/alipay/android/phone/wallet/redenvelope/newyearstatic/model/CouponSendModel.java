/*
 * Four public strings, including an avatar cloud id and an amount kept as text, plus a default
 * avatar Drawable.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

import android.graphics.drawable.Drawable;

public class CouponSendModel implements BaseModel {
    public String avatarCloudId;
    public String btnText;
    public String couponAmount;
    public String couponTitle;
    public Drawable defAvatarDrawable;
}
