/*
 * Finishes the form's activity whenever the dialog it is attached to is dismissed, so closing that
 * dialog also closes the form.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class DismissFinishListener implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;

    DismissFinishListener(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!PatchProxy.proxy(new Object[]{dialog}, this, changeRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            // OnDismissListener fires for every kind of dismissal, including back presses and
            // programmatic dismiss as well as button taps.
            this.fragment.getActivity().finish();
        }
    }
}
