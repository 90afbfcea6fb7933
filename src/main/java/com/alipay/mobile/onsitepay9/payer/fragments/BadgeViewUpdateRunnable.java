/*
 * Decides whether the page shows its badge red dot and records shortcut support on the page. It
 * runs only while the activity exists, is not finishing, and badges are supported.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.text.TextUtils;

import com.alipay.mobile.onsitepay9.utils.BadgeUtils;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepaystatic.CachedLogger;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;

/**
 * Decides whether the badge view should be shown and shows the red dot if so.
 */
final class BadgeViewUpdateRunnable implements Runnable {
    final BarcodeFragmentPage page;

    BadgeViewUpdateRunnable(BarcodeFragmentPage page) {
        this.page = page;
    }

    public final void run() {
        if (page.activity != null && !page.activity.isFinishing() && BadgeUtils.isBadgeSupported()) {
            BadgeUtils.initBadge(page.activity);
            BarcodeFragmentPage targetPage = page;
            String badgeConfig = ConfigUtilBiz.getConfigFromConfigServer("OSP_BADGE_VIEW_CONFIG");
            // When isShortcutSwitchOff returns false the badge is off; otherwise the server value
            // "OSP_BADGE_VIEW_CONFIG" decides: "ALWAYS" shows it, "NEVER" hides it, and any other
            // value shows it until the stored "OSP_HAS_SHOW_BADGE_VIEW" equals "YES" in any letter
            // case.
            if (!targetPage.isShortcutSwitchOff()) {
                targetPage.showBadge = false;
            } else {
                if (!TextUtils.equals("ALWAYS", badgeConfig)) {
                    if (TextUtils.equals("NEVER", badgeConfig)) {
                        targetPage.showBadge = false;
                    } else if ("YES".equalsIgnoreCase(DensityUtil2.getStoredValue(targetPage.activity, "OSP_HAS_SHOW_BADGE_VIEW"))) {
                        targetPage.showBadge = false;
                    } else {
                        targetPage.showBadge = true;
                    }
                } else {
                    targetPage.showBadge = true;
                }

                CachedLogger.debug("BarcodeFragmentPage", "shouldShowBadgeView =" + targetPage.showBadge);
            }

            CachedLogger.debug("BarcodeFragmentPage", "shouldShowBadgeView is " + page.showBadge);
            if (page.showBadge) {
                BarcodeFragmentPage uiPage = page;
                // The title bar change is posted to the activity's UI thread.
                uiPage.activity.runOnUiThread(new ShowRedDotRunnable(uiPage));
            }

            // shortcutSupported is written after the badge decision and copies the same
            // isShortcutSwitchOff result.
            page.shortcutSupported = page.isShortcutSwitchOff();
        }

    }
}
