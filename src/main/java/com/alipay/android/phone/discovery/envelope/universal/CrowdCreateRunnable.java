/*
 * Sends a crowd creation request over RPC from the thread that runs it, and hands the outcome back
 * to the fragment on the UI thread. Both paths dismiss the progress dialog, enable the send button
 * again and call onCreateCrowdComplete. On success it passes the result; when the call throws, it
 * passes null. The fragment is checked for being dead before posting and again inside the posted
 * task, because it can die while the request or the post is pending.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import com.alipay.giftprod.biz.crowd.gw.GiftCrowdCreateService;
import com.alipay.giftprod.biz.crowd.gw.request.GiftCrowdCreateReq;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdCreateResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

public final class CrowdCreateRunnable implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;
    final GiftCrowdCreateReq request;

    CrowdCreateRunnable(UniversalSendFormFragment fragment, GiftCrowdCreateReq request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            GiftCrowdCreateResult result;
            try {
                // createCrowd returns its result directly, so this thread waits until the server
                // answers or the call throws.
                result = AlipayServices.getRpcProxy(GiftCrowdCreateService.class).createCrowd(this.request);
            } catch (Throwable error) {
                // Report the failed request on the UI thread, then rethrow
                if (!this.fragment.isDead()) {
                    this.fragment.getActivity().runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeRedirect;

                        @Override
                        public final void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                // The check is repeated here because the fragment may have died
                                // between posting this task and its run.
                                if (!CrowdCreateRunnable.this.fragment.isDead()) {
                                    CrowdCreateRunnable.this.fragment.dismissProgressDialog();
                                    CrowdCreateRunnable.this.fragment.sendButton.setEnabled(true);
                                    // A null result marks a failed creation for
                                    // onCreateCrowdComplete; the cast selects the overload that
                                    // takes GiftCrowdCreateResult.
                                    CrowdCreateRunnable.this.fragment.onCreateCrowdComplete((GiftCrowdCreateResult) null);

                                }
                            }
                        }
                    });
                }

                // The UI reset above is only posted, so it runs later on the UI thread. The error
                // is still rethrown to whatever executes this Runnable.
                throw error;
            }

            // The posted task below captures this local copy of the result.
            final GiftCrowdCreateResult createResult = result;
            if (!this.fragment.isDead()) {
                this.fragment.getActivity().runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public final void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            if (!CrowdCreateRunnable.this.fragment.isDead()) {
                                CrowdCreateRunnable.this.fragment.dismissProgressDialog();
                                CrowdCreateRunnable.this.fragment.sendButton.setEnabled(true);
                                CrowdCreateRunnable.this.fragment.onCreateCrowdComplete(createResult);
                            }
                        }
                    }
                });
            }

        }
    }
}
