package com.alipay.android.phone.wallet.o2ointl.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;

/**
 * Gets the shop's logo for the share: shares with the loaded bitmap (null when it could not be
 * loaded).
 */
class ShareLogoImageListener implements IntlUtils.GetNetworkImageListener {
    final ShopDetailDynamicActivity activity;
    final View view;

    ShareLogoImageListener(ShopDetailDynamicActivity shopDetailDynamicActivity, View view) {
        this.activity = shopDetailDynamicActivity;
        this.view = view;
    }

    @Override
    public void onFinished(Drawable drawable, Bitmap bitmap) {
        this.activity.showShare(this.view, bitmap);
    }
}
