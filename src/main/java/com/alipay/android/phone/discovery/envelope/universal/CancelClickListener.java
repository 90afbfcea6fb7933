/*
 * Dialog button handler that closes the form fragment's hosting activity, and does nothing when
 * the fragment is no longer attached.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.app.Activity;
import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;

    CancelClickListener(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Fragment.getActivity() returns null once the fragment is detached, so the check
            // keeps a late button press from throwing.
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }

        }
    }
}
