/*
 * Logic-free base holder for card data, extended by FuCardReceivedModel and ReceiveFuCardModel:
 * four cloud ids, each paired by name with a default Drawable, plus four display strings.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.model;

import android.graphics.drawable.Drawable;

public class CouponFuCardModel implements BaseModel {
    public Drawable defFuCardDrawable;
    public Drawable defFuWordDrawable;
    public Drawable defFucardTypeDrawable;
    public Drawable defShopIconDrawable;
    public String fuCardCtrlText;
    public String fuCardInfo;
    public String fuCardTypeText;
    public String fuWordCloudId;
    public String fucardCloudId;
    public String fucardTypeCloudId;
    public String shopIconCloudId;
    public String shopSendLucky;
}
