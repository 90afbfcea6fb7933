package com.alipay.android.phone.wallet.o2ointl.activity;

import android.view.View;

/**
 * Handles clicks on the page title: five taps, each within 2000ms of the one before, show the shop
 * id in a dialog that offers to copy it (as the web shop page does). The page's loadTimestamp and
 * errorCount hold the last tap's time and the taps counted.
 */
class ShopDetailDynamicActivity$7 implements View.OnClickListener {
    final ShopDetailDynamicActivity val$activity;

    ShopDetailDynamicActivity$7(ShopDetailDynamicActivity shopDetailDynamicActivity) {
        this.val$activity = shopDetailDynamicActivity;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - this.val$activity.loadTimestamp > 2000) {
            this.val$activity.errorCount = 1;
        } else {
            this.val$activity.errorCount++;
        }
        this.val$activity.loadTimestamp = now;
        if (this.val$activity.errorCount >= 5) {
            this.val$activity.errorCount = 0;
            this.val$activity.loadTimestamp = 0L;
            ShopDetailDynamicActivity.showShopIdDialog(this.val$activity);
        }
    }
}
