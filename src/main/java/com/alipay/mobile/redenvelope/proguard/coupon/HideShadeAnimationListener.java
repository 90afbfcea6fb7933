/*
 * Hides the CouponTemplateFragment's shade when the animation it listens to ends; start and repeat
 * are ignored.
 */
package com.alipay.mobile.redenvelope.proguard.coupon;

import android.view.animation.Animation;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class HideShadeAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect quickRedirect;
    final CouponTemplateFragment fragment;

    HideShadeAnimationListener(CouponTemplateFragment couponTemplateFragment) {
        this.fragment = couponTemplateFragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!PatchProxy.proxy(new Object[]{animation}, this, quickRedirect, false, "onAnimationEnd(android.view.animation.Animation)", new Class[]{Animation.class}, Void.TYPE).isSupported) {
            // 4 is View.INVISIBLE; shadeView is read when the animation ends, so the fragment's
            // onActivityCreated must have run by then.
            this.fragment.shadeView.setVisibility(4);
        }
    }
}
