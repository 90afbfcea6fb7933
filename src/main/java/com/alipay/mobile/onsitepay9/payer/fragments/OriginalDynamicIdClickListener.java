/*
 * Click handler that switches the barcode page back to the original dynamic id. It sets the page's
 * and the pay code service's online-code flags, sends a refresh request, then calls
 * OnsitePayActionUtil with the fragment.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;
import com.alipay.mobile.onsitepaystatic.CachedLogger;

/**
 * Switches the page back to the original dynamic id.
 */
final class OriginalDynamicIdClickListener implements View.OnClickListener {
    final BarcodeFragmentPage page;

    OriginalDynamicIdClickListener(BarcodeFragmentPage page) {
        this.page = page;
    }

    public final void onClick(View view) {
        CachedLogger.debug("BarcodeFragmentPage", "switch to original dynamicId");
        page.useOnlineCode = true;
        page.payCodeService.setUseOnlineCode(false);
        page.sendRefreshRequest();
        OnsitePayActionUtil.switchToOriginalDynamicId(page.fragment);
    }
}
