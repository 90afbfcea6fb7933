/*
 * Receives the real-name certification outcome for a RealNameCertifyFragment and records a success
 * in that fragment's certified flag, which the fragment's onResume resets.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class CertifyCallback implements RealNameController.CertifyCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RealNameCertifyFragment fragment;

    /**
     * Created in RealNameCertifyFragment.onViewCreated, one for each time the fragment's view is
     * built.
     */
    CertifyCallback(RealNameCertifyFragment realNameCertifyFragment) {
        this.fragment = realNameCertifyFragment;
    }

    @Override
    public final void onCertified() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCertifySuccess()", new Class[0], Void.TYPE).isSupported) {
            // Written directly into the package-private field; nothing else in this class touches
            // the fragment.
            this.fragment.certified = true;
        }
    }

    @Override
    public final void onCertifyFailed(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "onCertifyFail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
        }
    }
}
