/*
 * Runs on the UI thread after SnsCouponDetailActivity$13 finishes its query, and passes the
 * fetched crowd detail to the activity through access$10500. The detail is null when that query
 * failed.
 */
package com.alipay.android.phone.discovery.envelope.get;

import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * Class: SnsCouponDetailActivity$13$1
 *
 */
public final class SnsCouponDetailActivity$13$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the outer query task. Only its activity field is read, to reach the page the result
     * belongs to.
     */
    final SnsCouponDetailActivity$13 parent;
    final GiftCrowdDetailResult result;

    SnsCouponDetailActivity$13$1(SnsCouponDetailActivity$13 parent, GiftCrowdDetailResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result can be null here. How null is handled is up to the called accessor.
        SnsCouponDetailActivity.access$10500(this.parent.activity, this.result);
    }
}
