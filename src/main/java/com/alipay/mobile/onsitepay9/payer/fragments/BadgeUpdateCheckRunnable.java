/*
 * Runnable that, while the fragment's host activity is still alive, refreshes the title-bar badge
 * when BadgeUtils reports an update is due, then re-reads the shortcut switch into the fragment's
 * showShortcutItem field.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay9.utils.BadgeUtils;

final class BadgeUpdateCheckRunnable implements Runnable {
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    BadgeUpdateCheckRunnable(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld) {
        this.fragment = barcodePayLiteFragmentOld;
    }

    @Override
    public final void run() {
        // Skips all work once the activity is null or finishing, so no views are touched on a
        // closing screen.
        if (this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
            if (BadgeUtils.shouldUpdate()) {
                BadgeUtils.update(this.fragment.getActivity());
                this.fragment.updateBadgeState();
                LoggerFactory.getTraceLogger().debug("BarcodePayLiteFragmentOld", "shouldShowBadgeView is " + this.fragment.showBadge);
                // showBadge is read only after update and updateBadgeState have run.
                if (this.fragment.showBadge) {
                    this.fragment.addBadgeViewToTitleBar();
                }
                this.fragment.showShortcutItem = this.fragment.isShortcutSwitchOn();
            }
        }
    }
}
