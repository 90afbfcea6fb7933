/*
 * Ties the title bar's opacity to how far the share content scroll view has scrolled.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.ViewTreeObserver;

import com.alipay.mobile.onsitepay9.utils.DensityUtil2;

final class LorrezoTitleFadeScrollListener implements
                                        ViewTreeObserver.OnScrollChangedListener {
    final LorrezoPaySuccessActivity activity;

    LorrezoTitleFadeScrollListener(LorrezoPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChanged() {
        // Fade the title bar in over the first 100dp of scrolling
        float alpha = Math.min(
            ((float) activity.shareContentScrollView.getScrollY()) * 1.0F
                    / ((float) DensityUtil2.dp2px(
                activity, 100)), 1.0F);

        // Worked example: scrollY 0 gives alpha 0 (transparent), 50dp gives 0.5, and 100dp or more
        // stays at 1.0 because of the min.
        activity.payTitleBar.setAlpha(alpha);
    }
}
