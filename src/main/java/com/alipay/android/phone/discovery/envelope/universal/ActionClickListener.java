/*
 * Handles a tap on the form's send action: it logs the click with the fragment's spm parameters
 * and then asks the fragment to send the crowd envelope.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

public final class ActionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;

    ActionClickListener(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The body runs only when PatchProxy does not report the call as supported; otherwise the
        // click is neither logged nor sent.
        if (!PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            // The click is logged before sendCrowd, so it is recorded even if sending throws.
            RedEnvelopeLogger.logClicked("", "a76.b2583.c5895.d9367", this.fragment.getSpmParams());
            this.fragment.sendCrowd();
        }
    }
}
