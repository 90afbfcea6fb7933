/*
 * Bundles the title, address and distance text views and the location, navigate and phone icons of
 * one POI list row into one object.
 */
package com.alipay.mobile.beehive.poiselect.adapter;

import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

final class PoiItemViewHolder {
    APTextView addressView;
    APImageView locationIcon;
    APImageView navigateIcon;
    APImageView phoneIcon;
    APTextView titleView;
    APTextView distanceView;

    /**
     * The argument order differs from the field order: title, address, location icon, distance,
     * navigate icon, phone icon. Swapping two text or two image arguments still compiles but puts
     * data in the wrong view.
     */
    public PoiItemViewHolder(APTextView titleView, APTextView addressView, APImageView locationIcon, APTextView distanceView, APImageView navigateIcon, APImageView phoneIcon) {
        this.titleView = titleView;
        this.addressView = addressView;
        this.distanceView = distanceView;
        this.locationIcon = locationIcon;
        this.navigateIcon = navigateIcon;
        this.phoneIcon = phoneIcon;
    }
}
