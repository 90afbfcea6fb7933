package com.alipay.android.phone.wallet.o2ointl.activity;

import android.view.View;

/**
 * Handles clicks on the page title: five taps, each within 2000ms of the one before, show the shop
 * id in a dialog that offers to copy it (as the web shop page does). The page's loadTimestamp and
 * errorCount hold the last tap's time and the taps counted.
 */
class ShopIdTapClickListener implements View.OnClickListener {
    final ShopDetailDynamicActivity activity;

    ShopIdTapClickListener(ShopDetailDynamicActivity shopDetailDynamicActivity) {
        this.activity = shopDetailDynamicActivity;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - this.activity.loadTimestamp > 2000) {
            this.activity.errorCount = 1;
        } else {
            this.activity.errorCount++;
        }
        this.activity.loadTimestamp = now;
        if (this.activity.errorCount >= 5) {
            this.activity.errorCount = 0;
            this.activity.loadTimestamp = 0L;
            ShopDetailDynamicActivity.showShopIdDialog(this.activity);
        }
    }
}
