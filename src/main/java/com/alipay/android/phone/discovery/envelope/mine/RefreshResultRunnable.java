/*
 * Shown on the UI thread after a page fetch, turns a non-zero fetch result code into the
 * fragment's list panel plus a message. Code -1 gets the network message; -2 and -3 get the
 * envelope info's send error, else the generic busy message. Any other code, including 1, shows
 * nothing.
 */
package com.alipay.android.phone.discovery.envelope.mine;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class RefreshResultRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final SentCouponListFragment fragment;
    final int resultCode;

    RefreshResultRunnable(SentCouponListFragment fragment, int resultCode) {
        this.fragment = fragment;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        // The fragment may have been closed while the fetch ran, so nothing is touched unless its
        // activity is alive and it is still attached.
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing() && !this.fragment.isDetached()) {
            if (this.resultCode == -1) {
                this.fragment.showViewType(0);
                this.fragment.controller.showMessage(this.fragment.getString(ResourceIds.string.network_can_not_connect));
            }
            // The two checks are not exclusive in form, but a code can match only one, so -1 never
            // reaches this branch.
            if (this.resultCode == -3 || this.resultCode == -2) {
                this.fragment.showViewType(0);
                // Prefers the error text held by the envelope info and falls back to the busy
                // string when there is no info or no sendError.
                if (this.fragment.controller.getEnvelopeInfo() != null) {
                    String sendRpcError = this.fragment.controller.getEnvelopeInfo().errors.sendError;
                    if (sendRpcError == null) {
                        sendRpcError = this.fragment.getString(ResourceIds.string.system_busy_try_later);
                    }
                    this.fragment.controller.showMessage(sendRpcError);
                    return;
                }
                this.fragment.controller.showMessage(this.fragment.getString(ResourceIds.string.system_busy_try_later));
            }
        }
    }
}
