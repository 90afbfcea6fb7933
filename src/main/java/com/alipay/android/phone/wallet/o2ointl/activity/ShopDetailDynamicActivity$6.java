package com.alipay.android.phone.wallet.o2ointl.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;

/**
 * Gets the shop's logo for the share: shares with the loaded bitmap (null when it could not be
 * loaded).
 */
class ShopDetailDynamicActivity$6 implements IntlUtils.GetNetworkImageListener {
    final ShopDetailDynamicActivity val$activity;
    final View val$view;

    ShopDetailDynamicActivity$6(ShopDetailDynamicActivity shopDetailDynamicActivity, View view) {
        this.val$activity = shopDetailDynamicActivity;
        this.val$view = view;
    }

    @Override
    public void onFinished(Drawable drawable, Bitmap bitmap) {
        this.val$activity.showShare(this.val$view, bitmap);
    }
}
