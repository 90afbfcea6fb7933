/*
 * When badges are enabled, updates badge data for the activity, recomputes the fragment's badge
 * state, shows the title red dot if that state calls for it, and caches whether the shortcut
 * switch is on.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay9.utils.BadgeUtils;

final class BadgeRefreshRunnable implements Runnable {
    final BarcodePayFragmentOld fragment;

    BadgeRefreshRunnable(BarcodePayFragmentOld fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (BadgeUtils.isEnabled()) {
            BadgeUtils.update(fragment.getActivity());
            fragment.updateBadgeState();
            LoggerFactory.getTraceLogger().debug("BarcodePayFragmentOld", "shouldShowBadgeView is " + fragment.showBadge);
            // showBadge is read only after updateBadgeState has run, so it reflects the fresh
            // data.
            if (fragment.showBadge) {
                fragment.showTitleRedDot();
            }
            fragment.shortcutEnabled = fragment.isShortcutSwitchOn();
        }
    }
}
