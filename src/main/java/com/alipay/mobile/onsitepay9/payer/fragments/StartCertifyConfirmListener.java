/*
 * Positive-button handler for the notice dialog held as dialogTask: it asks the micro-application
 * context to start an app with ids 20000992 and 20000038, passing bizCode onsitepay in the bundle.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.AppLoadException;

final class StartCertifyConfirmListener implements AUNoticeDialog.OnClickPositiveListener {
    final /* synthetic */ CertifyNoticeDialogRunnable dialogTask;

    StartCertifyConfirmListener(CertifyNoticeDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public final void onClick() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("bizCode", "onsitepay");
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20000992", "20000038", bundle);
        } catch (AppLoadException e) {
            Log.e("BarcodePayLiteFragmentOld", "startApp failed", e);
        }
    }
}
