/*
 * Same public fields as CouponLateNoSendModel plus a sendCtrl string, declared separately rather
 * than inherited, with no logic.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

import android.graphics.drawable.Drawable;

public class CouponLateSendModel implements BaseModel {
    public Drawable defDrawable;
    public String infoText;
    public String luckCloudId;
    public String luckyWords;
    public String sendCtrl;
    public String title;
}
