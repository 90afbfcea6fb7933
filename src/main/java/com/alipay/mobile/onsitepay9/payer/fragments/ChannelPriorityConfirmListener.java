/*
 * Positive-button handler for the channel priority notice: applies the captured mode to the
 * fragment's channel selector, records the confirmation, then ends the a16.b2692 tracking page.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;

/**
 * Confirm button of the channel priority notice. mode is the mode captured when the dialog was
 * built.
 */
final class ChannelPriorityConfirmListener implements AUNoticeDialog.OnClickPositiveListener {
    final /* synthetic */ OspPayChannelMode mode;
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    ChannelPriorityConfirmListener(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld, OspPayChannelMode ospPayChannelMode) {
        this.fragment = barcodePayLiteFragmentOld;
        this.mode = ospPayChannelMode;
    }

    @Override
    public final void onClick() {
        // Uses the mode fixed at construction, not one re-read from the fragment at click time;
        // false is passed as the first argument.
        this.fragment.setupChannelSelector(false, this.mode);
        OnsitePayActionUtil.onChannelPriorityConfirmed(this.fragment);
        // Logged last, after the selector and action log, matching the cancel path's page end.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b2692", this.fragment, "common", null);
    }
}
