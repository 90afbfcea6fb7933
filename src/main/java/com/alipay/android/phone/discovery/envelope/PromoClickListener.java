/*
 * Click handler for the promo text that HomeFragment.updateConfig shows from the
 * COUPON_INDEX_PROMO config. A tap records the view click, opens the configured URL through
 * HelpPageOpener.openPage and logs a fixed click code.
 */
package com.alipay.android.phone.discovery.envelope;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.redenvelope.proguard.help.HelpPageOpener;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;

/**
 * Callback from promo button click
 */
public final class PromoClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final HomeFragment fragment;
    final String url;

    PromoClickListener(HomeFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)",
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }

        // Unlike ActionClickListener, the URL is opened with HelpPageOpener.openPage rather than
        // AlipayServices.openUrl.
        HelpPageOpener.trackClick(v);
        HelpPageOpener.openPage(url);
        RedEnvelopeLogger.logClicked("", "a76.b3233.c7367.d12833");
    }
}
