package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.OnsitePayResources;

/**
 * UI-thread step of the certification check. The activity is checked again because it may have
 * finished between the post and this run. A finishing activity gets no dialog.
 */
final class CertifyNoticeDialogRunnable implements Runnable {
    final /* synthetic */ RealNameCheckRunnable checkTask;

    CertifyNoticeDialogRunnable(RealNameCheckRunnable checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public final void run() {
        if (this.checkTask.fragment.getActivity() != null && !this.checkTask.fragment.getActivity().isFinishing()) {
            LoggerFactory.getTraceLogger().debug("BarcodePayLiteFragmentOld", "\u63d0\u793a\u8ba4\u8bc1\u4fe1\u606f");
            AUNoticeDialog dialog = new AUNoticeDialog(this.checkTask.fragment.activity, null, this.checkTask.fragment.getString(OnsitePayResources.StringRes2.certified_tip), this.checkTask.fragment.getString(OnsitePayResources.StringRes2.certified_immediately), this.checkTask.fragment.getString(OnsitePayResources.StringRes2.certified_know));
            dialog.setPositiveListener(new StartCertifyConfirmListener(this));
            dialog.show();
        }
    }
}
