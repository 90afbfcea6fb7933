package com.alipay.mobile.citycard.activity.impl;

import android.graphics.Bitmap;

import com.alipay.mobile.citycard.util.image.ImageCallback;

/**
 * The card's logo has loaded: it goes on the card face (on the UI thread).
 */
final class RechargeCardLogoLoader implements ImageCallback {
    final RechargeCardActivity activity;

    RechargeCardLogoLoader(RechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Bitmap image) {
        activity.runOnUiThread(new RechargeCardLogoUpdateTask(this, image));
    }
}
