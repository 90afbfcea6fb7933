/*
 * Builds the coupon view for a requested coupon type. ofSpecCouponView checks the type and hands
 * off to a private builder, which constructs a SendCouponView from the given context. Both methods
 * first offer the call to PatchProxy through the shared changeQuickRedirect field, and return the
 * proxy's result instead whenever it reports the call as supported.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.factory;

import android.content.Context;

import com.alipay.android.phone.wallet.redenvelope.newyearstatic.view.BaseCouponView;
import com.alipay.android.phone.wallet.redenvelope.newyearstatic.view.SendCouponView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class CouponViewFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum CouponType {
        Send;

        public static ChangeQuickRedirect changeQuickRedirect;

        CouponType() {
        }
    }

    public static BaseCouponView ofSpecCouponView(Context context, CouponType couponType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, couponType}, null, changeQuickRedirect, true, "ofSpecCouponView(android.content.Context,com.alipay.android.phone.wallet.redenvelope.newyearstatic.factory.CouponViewFactory$CouponType)", new Class[]{Context.class, CouponType.class}, BaseCouponView.class);
        if (proxyResult.isSupported) {
            return (BaseCouponView) proxyResult.result;
        }
        BaseCouponView baseCouponView = null;
        // Send is the only enum constant, so a null couponType is the only input that skips this
        // branch and gets null back.
        if (couponType == CouponType.Send) {
            baseCouponView = newCouponSendView(context);
        }
        return baseCouponView;
    }

    private static BaseCouponView newCouponSendView(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "newCouponSendView(android.content.Context)", new Class[]{Context.class}, BaseCouponView.class);
        if (proxyResult.isSupported) {
            return (BaseCouponView) proxyResult.result;
        }
        return new SendCouponView(context);
    }
}
