/*
 * Describes a title-bar button either by local background resource ids for the normal and reversed
 * styles, or by image URLs, a type such as share, a spmId, a jump URL and a click listener.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import android.view.View;

public class TitleButtonInfo  {
    public static final String BUTTON_TYPE_SHARE = "share";
    public static final String BUTTON_TYPE_PROMOTIONS = "promotions";

    public String normalImg;
    public int androidButtonBkgResourceId;
    public int androidButtonBkgReversedResourceId;
    public String translucentImg;
    public String type;
    public String spmId;
    public View.OnClickListener onClickListener;
    public String jumpUrl;

    public TitleButtonInfo() {
    }

    /**
     * Uses the same resource id for both the normal and the reversed background.
     */
    public TitleButtonInfo(int resourceId) {
        this(resourceId, resourceId);
    }

    public TitleButtonInfo(int l_resourceId, int d_resourceId) {
        androidButtonBkgResourceId = l_resourceId;
        androidButtonBkgReversedResourceId  = d_resourceId;
    }

    public TitleButtonInfo(String type, String spmId) {
        this.type = type;
        this.spmId = spmId;
    }
}
