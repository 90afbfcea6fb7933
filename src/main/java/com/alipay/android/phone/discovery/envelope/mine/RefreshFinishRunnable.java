/*
 * Runs on the UI thread after a page fetch of sent items in SentCouponListFragment, and ends that
 * fragment's pull-to-refresh.
 */
package com.alipay.android.phone.discovery.envelope.mine;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class RefreshFinishRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final SentCouponListFragment fragment;

    RefreshFinishRunnable(SentCouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // Lets onRefresh and onScrollStateChanged start another fetch, since both check this
            // flag first.
            this.fragment.refreshEnabled = true;
            this.fragment.refreshView.refreshFinished();
        }
    }
}
