/*
 * Click handler that hides the soft keyboard by passing the fragment's activity and the amount
 * box's edit text to EnvelopeUiUtil.hideSIP. A tap on the view it is attached to therefore closes
 * the keyboard.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.view.View;

import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class HideKeyboardClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;

    HideKeyboardClickListener(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            EnvelopeUiUtil.hideSIP(this.fragment.getActivity(), this.fragment.amountBox.getEditText());
        }
    }
}
