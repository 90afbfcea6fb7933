/*
 * Click handler that moves the pay code off the online code: it marks the fragment active, turns
 * off online-code use in payCodeService, refreshes the displayed code and records the action.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;

final class SwitchToOriginalCodeClickListener implements View.OnClickListener {
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    SwitchToOriginalCodeClickListener(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld) {
        this.fragment = barcodePayLiteFragmentOld;
    }

    @Override
    public final void onClick(View view) {
        LoggerFactory.getTraceLogger().debug("BarcodePayLiteFragmentOld", "switch to original dynamicId");
        this.fragment.active = true;
        // Online code is turned off before refreshPayCode, so the refresh runs with the new
        // setting.
        this.fragment.payCodeService.setUseOnlineCode(false);
        this.fragment.refreshPayCode();
        OnsitePayActionUtil.onSwitchToOriginalCode(this.fragment);
    }
}
