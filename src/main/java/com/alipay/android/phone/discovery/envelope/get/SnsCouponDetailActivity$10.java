/*
 * Listens for the positive button of a notice dialog and, when the user confirms, opens
 * RealNameAuthActivity through ActivityNavigator with an empty Bundle.
 */
package com.alipay.android.phone.discovery.envelope.get;

import android.os.Bundle;

import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;

public final class SnsCouponDetailActivity$10 implements APNoticePopDialog.OnClickPositiveListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SnsCouponDetailActivity activity;

    SnsCouponDetailActivity$10(SnsCouponDetailActivity activity2) {
        this.activity = activity2;
    }

    @Override // com.alipay.mobile.commonui.widget.APNoticePopDialog.OnClickPositiveListener
    public final void onClick() {
        // The body runs only when the proxy reports the call as not supported. The empty Bundle
        // means the opened page gets no extras.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
            ActivityNavigator.startActivity(RealNameAuthActivity.class, new Bundle());
        }
    }
}
