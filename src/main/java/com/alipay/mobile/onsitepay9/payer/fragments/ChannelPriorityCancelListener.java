/*
 * Negative-button handler for the channel priority notice: records the cancel through
 * OnsitePayActionUtil and ends the a16.b2692 tracking page, without touching the channel selector.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;

final class ChannelPriorityCancelListener implements AUNoticeDialog.OnClickNegativeListener {
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    ChannelPriorityCancelListener(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld) {
        this.fragment = barcodePayLiteFragmentOld;
    }

    @Override
    public final void onClick() {
        OnsitePayActionUtil.onChannelPriorityCancelled(this.fragment);
        // Ends the same spm page as the confirm listener, so the page closes whichever button is
        // pressed.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b2692", this.fragment, "common", null);
    }
}
