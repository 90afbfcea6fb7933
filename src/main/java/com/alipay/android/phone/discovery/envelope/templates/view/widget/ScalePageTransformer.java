/*
 * Shrinks ViewPager pages vertically as they move away from the centre position, leaving their
 * width unscaled.
 */
package com.alipay.android.phone.discovery.envelope.templates.view.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class ScalePageTransformer implements ViewPager.PageTransformer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void transformPage(View page, float position) {
        if (PatchProxy.proxy(new Object[]{page, Float.valueOf(position)}, this, changeQuickRedirect,
                false, "transformPage(android.view.View,float)",
                new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Pages beyond ±1, or at NaN, which fails position <= 1, get the minimum scale. Within
        // range the scale falls linearly from 1.0 at 0 to the minimum at ±1; at ±0.5 it is
        // 0.8979885 + 0.5 × 0.1020115 = 0.94899425.
        if (position < -1.00F || !(position <= 1.00F)) {
            page.setScaleY(0.8979885F);
        } else {
            float absPosition = Math.abs(position);
            float scale = (1.00F - absPosition) * 0.1020115F + 0.8979885F;
            page.setScaleY(scale);
        }
    }
}
