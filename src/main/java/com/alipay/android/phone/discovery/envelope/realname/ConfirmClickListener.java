/*
 * Handles taps on the real-name confirm button: it logs the tap and asks the fragment's
 * RealNameController to open the certification app, passing along the callback that receives the
 * result.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

public final class ConfirmClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both references are supplied by RealNameCertifyFragment.onViewCreated, which also creates
     * the controller read on click.
     */
    final RealNameCertifyFragment fragment;
    final RealNameController.CertifyCallback callback;

    ConfirmClickListener(RealNameCertifyFragment fragment, RealNameController.CertifyCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            RedEnvelopeLogger.ucffc122415();
            // The controller is read at click time, so each tap uses the one onViewCreated last
            // assigned.
            this.fragment.controller.goRealNameCertifyApp(this.callback);
        }
    }
}
