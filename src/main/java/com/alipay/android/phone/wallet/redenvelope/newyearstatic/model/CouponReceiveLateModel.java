/*
 * Logic-free holder of five public strings, one an avatar cloud id, and a default Drawable, set
 * and read directly.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

import android.graphics.drawable.Drawable;

public class CouponReceiveLateModel implements BaseModel {
    public String avatarCloudId;
    public String btnText;
    public Drawable defDrawable;
    public String luckyWords;
    public String shopAdvText;
    public String title;
}
