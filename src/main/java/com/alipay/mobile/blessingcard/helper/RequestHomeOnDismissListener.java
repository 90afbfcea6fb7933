/*
 * Dismiss listener that asks its IndexActivityHelper for a fresh home-init RPC once the dialog
 * closes, so the page reloads its data only after the user has dismissed the message.
 */
package com.alipay.mobile.blessingcard.helper;

import android.content.DialogInterface;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class RequestHomeOnDismissListener implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect redirectTarget;
    final /* synthetic */ IndexActivityHelper helper;

    public RequestHomeOnDismissListener(IndexActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, redirectTarget, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        this.helper.requestHomeInitRPC();
    }
}
