/*
 * Runnable that shows the function ad container and passes the first ad item to the activity.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView;

final class LorrezoPaySuccessActivity$9 implements Runnable {
    final LorrezoPaySuccessActivity activity;

    final MultiFunctionAdView.AdItem[] items;

    LorrezoPaySuccessActivity$9(LorrezoPaySuccessActivity activity,
                               MultiFunctionAdView.AdItem[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.functionAdViewContainer
            .setVisibility(View.VISIBLE);

        // Only items[0] is used. The array must be non-empty, or this throws
        // ArrayIndexOutOfBoundsException after the container is already visible.
        LorrezoPaySuccessActivity.access$9200(activity, items[0]);
    }
}
