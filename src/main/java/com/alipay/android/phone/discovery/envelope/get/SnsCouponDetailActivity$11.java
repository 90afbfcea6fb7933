/*
 * Handles a click by putting goDetail=yes into the activity's extras, asking the activity to open
 * the detail view for the captured crowd result, and logging the click. The flag is written before
 * gotoDetail is called, so anything reading extras during that call already sees it.
 */
package com.alipay.android.phone.discovery.envelope.get;

import android.view.View;

import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

public final class SnsCouponDetailActivity$11 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SnsCouponDetailActivity activity;
    /**
     * The result is captured when the listener is built. Every later click reuses this same
     * object, not any newer result the activity may hold.
     */
    final GiftCrowdDetailResult result;

    SnsCouponDetailActivity$11(SnsCouponDetailActivity activity2, GiftCrowdDetailResult result2) {
        this.activity = activity2;
        this.result = result2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // When the proxy reports the call as supported, the whole click is skipped, including the
        // flag, the navigation and the log.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity.extras.putString("goDetail", "yes");
        this.activity.gotoDetail(this.result, true);
        RedEnvelopeLogger.logClicked("", "");
    }
}
