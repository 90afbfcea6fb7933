/*
 * Four public strings, one of them a cloud id, plus a default Drawable; it lacks the sendCtrl
 * field of CouponLateSendModel.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

import android.graphics.drawable.Drawable;

public class CouponLateNoSendModel implements BaseModel {
    public Drawable defDrawable;
    public String infoText;
    public String luckCloudId;
    public String luckyWords;
    public String title;
}
