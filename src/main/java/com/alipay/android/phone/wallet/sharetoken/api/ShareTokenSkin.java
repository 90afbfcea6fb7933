package com.alipay.android.phone.wallet.sharetoken.api;

import android.graphics.Bitmap;

/**
 * The look a product gives the token dialogs: icons and text colours (0 keeps the layout's).
 */
public class ShareTokenSkin {
    public int mColorTitle;
    public int mColorContent;
    public int mColorButtonPositive;
    public int mColorButtonNegative;
    private Bitmap shareTokenEncodeIcon;
    private Bitmap shareTokenDecodeIcon;
    private Bitmap defaultIconBitMap;

    public Bitmap getShareTokenEncodeIcon() {
        return shareTokenEncodeIcon;
    }

    public void setShareTokenEncodeIcon(Bitmap icon) {
        shareTokenEncodeIcon = icon;
    }

    public Bitmap getShareTokenDecodeIcon() {
        return shareTokenDecodeIcon;
    }

    public void setShareTokenDecodeIcon(Bitmap icon) {
        shareTokenDecodeIcon = icon;
    }

    public Bitmap getDefaultIconBitMap() {
        return defaultIconBitMap;
    }

    public void setDefaultIconBitMap(Bitmap icon) {
        defaultIconBitMap = icon;
    }

    @Override
    public String toString() {
        return "ShareTokenSkin{title=" + mColorTitle + ", content=" + mColorContent + ", positive="
                + mColorButtonPositive + ", negative=" + mColorButtonNegative + "}";
    }
}
