/*
 * Public-field data holder with no logic: seven strings, one of them an image cloud id, and a
 * default Drawable, all set and read directly.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

import android.graphics.drawable.Drawable;

public class CouponChooseSendModel implements BaseModel {
    public String cancelText;
    public Drawable defDrawable;
    public String friendsText;
    public String imageCloudId;
    public String messageHint;
    public String sendText;
    public String subjectText;
    public String titleText;
}
