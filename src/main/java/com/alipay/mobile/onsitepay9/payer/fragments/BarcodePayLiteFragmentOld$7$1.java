package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.OnsitePayResources;

/**
 * UI-thread step of the certification check. The activity is checked again because it may have
 * finished between the post and this run. A finishing activity gets no dialog.
 */
final class BarcodePayLiteFragmentOld$7$1 implements Runnable {
    final /* synthetic */ BarcodePayLiteFragmentOld$7 this$1;

    BarcodePayLiteFragmentOld$7$1(BarcodePayLiteFragmentOld$7 checkTask) {
        this.this$1 = checkTask;
    }

    @Override
    public final void run() {
        if (this.this$1.fragment.getActivity() != null && !this.this$1.fragment.getActivity().isFinishing()) {
            LoggerFactory.getTraceLogger().debug("BarcodePayLiteFragmentOld", "\u63d0\u793a\u8ba4\u8bc1\u4fe1\u606f");
            AUNoticeDialog dialog = new AUNoticeDialog(this.this$1.fragment.activity, null, this.this$1.fragment.getString(OnsitePayResources.StringRes2.certified_tip), this.this$1.fragment.getString(OnsitePayResources.StringRes2.certified_immediately), this.this$1.fragment.getString(OnsitePayResources.StringRes2.certified_know));
            dialog.setPositiveListener(new BarcodePayLiteFragmentOld$7$1$1(this));
            dialog.show();
        }
    }
}
