/*
 * Handles a tap on the promotion block's "more" entry by logging an SPM click through the holder's
 * tracker, then opening the stored more-promotions URL.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.detail;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;

class MorePromotionClickListener implements android.view.View.OnClickListener
{
    final ShopDetailPromotionResolver.Holder holder;
    /**
     * The holder only builds this listener when the URL is non-empty.
     */
    final String morePromotionUrl;

    MorePromotionClickListener(final ShopDetailPromotionResolver.Holder holder, final String morePromotionUrl) {
        this.holder = holder;
        this.morePromotionUrl = morePromotionUrl;
    }

    @Override
    public void onClick(final View view) {
        this.holder.newSpmTracker("a108.b1606.c2902.d4110").click(view.getContext());
        AlipayUtils.executeUrl(this.morePromotionUrl);
    }
}
