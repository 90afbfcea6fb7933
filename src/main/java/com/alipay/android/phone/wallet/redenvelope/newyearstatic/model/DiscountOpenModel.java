/*
 * Logic-free holder of eight public strings, one an avatar cloud id, plus a default avatar
 * Drawable; every field is set and read directly by callers.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

import android.graphics.drawable.Drawable;

public class DiscountOpenModel implements BaseModel {
    public String avatarCloudId;
    public String btnCtrlText;
    public String btnTipsText;
    public Drawable defAvatarDrawable;
    public String discountDetailText;
    public String discountTitleText;
    public String extraInfoText;
    public String statusText;
    public String titleText;
}
