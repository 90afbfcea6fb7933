/*
 * Click handler that HomeFragment attaches to the configured background image. A tap records the
 * view click, opens the stored action through AlipayServices.openUrl and logs a fixed click code.
 */
package com.alipay.android.phone.discovery.envelope;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.help.HelpPageOpener;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

/**
 * tracking and call action
 */
public final class ActionClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;
    final HomeFragment fragment;
    final String action;

    ActionClickListener(HomeFragment fragment, String action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Each handler first offers the call to PatchProxy.proxy with patchRedirect; a result
        // reporting isSupported skips the body.
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)",
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }

        HelpPageOpener.trackClick(view);
        AlipayServices.openUrl(action);
        RedEnvelopeLogger.logClicked("", "a76.b313.c9641.d17257");
    }
}
