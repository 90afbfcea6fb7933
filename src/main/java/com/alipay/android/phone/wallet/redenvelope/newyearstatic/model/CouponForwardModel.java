/*
 * Logic-free holder of six public strings, including an avatar cloud id, plus a default Drawable
 * and a hideCover flag, all read and written directly.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

import android.graphics.drawable.Drawable;

public class CouponForwardModel implements BaseModel {
    public String avatarCloudId;
    public String btnText;
    public String conditionText;
    public Drawable defDrawable;
    public String extraCtrlText;
    public boolean hideCover;
    public String luckyWords;
    public String title;
}
