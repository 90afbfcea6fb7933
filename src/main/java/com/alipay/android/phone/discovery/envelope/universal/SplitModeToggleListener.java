/*
 * Click handler that flips the fragment's coupon send mode between AVG and RANDOM, applies the new
 * mode through changeCouponSendMode, and then logs the click.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

public final class SplitModeToggleListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;

    SplitModeToggleListener(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            // For example, from AVG the field becomes RANDOM and changeCouponSendMode(RANDOM)
            // runs. Any other mode value, including null, is left as it is and nothing is applied.
            if (this.fragment.couponSendMode == UniversalSendFormFragment.CouponSendMode.AVG) {
                this.fragment.couponSendMode = UniversalSendFormFragment.CouponSendMode.RANDOM;
                this.fragment.changeCouponSendMode(this.fragment.couponSendMode);
            } else if (this.fragment.couponSendMode == UniversalSendFormFragment.CouponSendMode.RANDOM) {
                this.fragment.couponSendMode = UniversalSendFormFragment.CouponSendMode.AVG;
                this.fragment.changeCouponSendMode(this.fragment.couponSendMode);
            }

            // The click is logged even when the mode was neither value and nothing changed.
            RedEnvelopeLogger.logClicked("", "a76.b2583.c5894.d9363", this.fragment.getSpmParams());
        }
    }
}
