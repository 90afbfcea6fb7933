/*
 * Makes the function ad container visible, then passes the first ad item to
 * PaySuccessActivity.access$9100. The items array must hold at least one element, or run throws.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;

/**
 * 如果只有一个广告，使用单个广告容器
 *
 */
final class PaySuccessActivity$13  implements Runnable {
    final PaySuccessActivity activity;
    final AdItem[] items;

    PaySuccessActivity$13(PaySuccessActivity activity, AdItem[] items) {
        this.activity = activity;
        this.items = items;
    }

    public final void run() {
        this.activity.functionAdContainer.setVisibility(View.VISIBLE);
        PaySuccessActivity.access$9100(this.activity, this.items[0]);
    }
}
