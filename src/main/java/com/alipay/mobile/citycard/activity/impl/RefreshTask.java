package com.alipay.mobile.citycard.activity.impl;

import android.graphics.Bitmap;
import android.view.View;

import com.alipay.mobile.citycard.util.image.ImageCallback;

/**
 * The service provider's logo has loaded: it is shown under the card (on the UI thread).
 */
final class RefreshTask implements ImageCallback {
    final RechargeCardActivity activity;

    RefreshTask(RechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(final Bitmap image) {
        if (image == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.providerLogoView.setImageBitmap(image);
                activity.providerLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
