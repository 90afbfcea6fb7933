/*
 * On click, switches from the online code back to the original code: it marks the fragment as
 * paying, turns off online codes, refreshes the code and reports the switch.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;

final class OriginalCodeClickListener implements View.OnClickListener {
    final BarcodePayFragmentOld fragment;

    OriginalCodeClickListener(BarcodePayFragmentOld fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LoggerFactory.getTraceLogger().debug("BarcodePayFragmentOld", "switch to original dynamicId");
        fragment.isPaying = true;
        // Online mode must be off before refreshPayCode so the refresh produces the original code.
        fragment.payCodeService.setUseOnlineCode(false);
        fragment.refreshPayCode();
        OnsitePayActionUtil.onSwitchToOriginalCode(fragment);
    }
}
