/*
 * Renders the messageCardInfo of a captured crowd detail result through CardInfoRenderer.render,
 * passing an empty string as the second argument.
 */
package com.alipay.android.phone.discovery.envelope.get;

import com.alipay.android.phone.discovery.envelope.ui.util.CardInfoRenderer;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Class: SnsCouponDetailActivity$9
 *
 */
public final class SnsCouponDetailActivity$9 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SnsCouponDetailActivity activity;
    final GiftCrowdDetailResult result;

    SnsCouponDetailActivity$9(SnsCouponDetailActivity activity, GiftCrowdDetailResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result must be non-null here, because its messageCardInfo field is read directly.
        CardInfoRenderer.render(this.result.messageCardInfo, "");
    }
}
